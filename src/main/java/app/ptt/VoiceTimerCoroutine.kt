package app.ptt

import com.rennedex.works.feature.ptt.PttEngine
import kotlinx.coroutines.delay

/**
 * 음성 타이머 코루틴
 * 60초 동안 매초 경과 시간을 갱신한 뒤 종료 처리
 * */
suspend fun runVoiceTimerCoroutine(pttEngine: PttEngine) {
    // Shows 0 to 59, one per second; 60 never appears before onVoiceTimerFinished.
    for (i in 0..59) {
        pttEngine.elapsedSeconds.value = i
        delay(1000)
    }
    pttEngine.onVoiceTimerFinished()
}
