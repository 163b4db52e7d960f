/*
 * Emits Click.PARENT into the holder's onClickFlow from a coroutine.
 */
package com.rennedex.works.feature.contact.ui.widget

suspend fun DomainGroupNavigationViewHolder.emitParentClick() =
    onClickFlow.emit(DomainGroupNavigationViewHolder.Click.PARENT)
