package app.ptt

import com.rennedex.works.feature.ptt.PttEngine

/* PttEngine 내 함수 레퍼런스 */
fun ptt_engine_second_ref(pttEngine: PttEngine) = pttEngine::restartMic
