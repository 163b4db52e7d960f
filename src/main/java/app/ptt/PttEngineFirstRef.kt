package app.ptt

import com.rennedex.works.feature.ptt.PttEngine

/** What the signaling socket calls when it breaks (PttSignalingManager). */
typealias PttEngineFirstRef = () -> Unit

/* PttEngine 내 함수 레퍼런스 */
fun ptt_engine_first_ref(pttEngine: PttEngine) = pttEngine::restartMic
