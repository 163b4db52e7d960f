/*
 * An EventFlow that also accepts values through FlowCollector's emit.
 */
package com.belmevik.workslogin.model

import kotlinx.coroutines.flow.FlowCollector

interface MutableEventFlow<T> : EventFlow<T>, FlowCollector<T>
