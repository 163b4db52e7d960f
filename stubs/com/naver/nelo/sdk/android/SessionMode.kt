// Stand-in for the log-collector SDK's SessionMode: whether session logs are sent, and saved.
package com.naver.nelo.sdk.android

enum class SessionMode {
    NONE,
    SEND_WITH_SAVE,
    SEND_WITHOUT_SAVE
}
