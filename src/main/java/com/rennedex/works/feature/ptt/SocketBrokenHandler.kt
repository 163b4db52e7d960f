package com.rennedex.works.feature.ptt

import kotlinx.coroutines.delay

/**
 * 소켓브로큰 시 PttEngine의 핸들링처리를 담당한다.
 */
suspend fun PttEngine.onSocketConnectBroken() {
    // The state is set first, so it reads disconnected before reconnect() runs.
    updateEngineState(PttEngine.PttEngineState.DISCONNECTED_BY_EXTERNAL)
    delay(5000)
    reconnect()
}
