/*
 * Delegates to the given EventFlow and implements only EventFlow, so holders of the wrapper cannot
 * emit.
 */
package com.belmevik.workslogin.model

@Suppress("NOTHING_TO_INLINE")
internal class ReadOnlyEventFlow<T>(flow: EventFlow<T>) : EventFlow<T> by flow
