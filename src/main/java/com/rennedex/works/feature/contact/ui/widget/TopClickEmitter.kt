/*
 * Emits Click.TOP into the holder's onClickFlow from a coroutine.
 */
package com.rennedex.works.feature.contact.ui.widget

suspend fun DomainGroupNavigationViewHolder.emitTopClick() =
    onClickFlow.emit(DomainGroupNavigationViewHolder.Click.TOP)
