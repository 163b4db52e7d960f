/*
 * Flow type for one-shot events; DEFAULT_REPLAY is the replay count the factory uses by default.
 */
package com.belmevik.workslogin.model

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

interface EventFlow<T> : Flow<T> {

    override suspend fun collect(collector: FlowCollector<T>)

    companion object {
        const val DEFAULT_REPLAY = 3
    }
}
