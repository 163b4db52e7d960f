package sync

import com.rennedex.works.feature.ptt.service.PttService

/** Hilt component entry that fills PttService's injected fields. */
interface SyncInjector {
    fun injectPttService(service: PttService)
}
