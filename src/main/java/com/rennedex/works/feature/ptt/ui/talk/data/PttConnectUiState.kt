package com.rennedex.works.feature.ptt.ui.talk.data

/**
 * Sealed, so a when over these four states needs no else branch.
 */
sealed class PttConnectUiState {
    data object Init : PttConnectUiState() // 아직 시작되지 않음
    data object Connected : PttConnectUiState() // 연결됨
    data object Disconnected : PttConnectUiState() // 연결 끊김
    data object Connecting : PttConnectUiState() // 연결 시도 중
}
