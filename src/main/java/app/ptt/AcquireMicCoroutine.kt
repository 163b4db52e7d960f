package app.ptt

import com.rennedex.works.feature.ptt.PttEngine
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * 마이크 획득을 주기적으로 요청하는 코루틴
 * 10초 지연 후, 매 10초 간격 acquireMic() 반복 호출
 * 스코프가 비활성화되면 중단됨
 * */
suspend fun acquire_mic_coroutine(pttEngine: PttEngine) {
    delay(10000)
    while (true) {
        pttEngine.pttApiClient.acquireMic(pttEngine.channelId)
        // Checked after each request, so one request can still go out after pttEngine.scope ends.
        if (!pttEngine.scope.isActive) {
            break
        }
        delay(10000)
    }
}
