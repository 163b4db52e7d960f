// Stand-in for the log-collector SDK's TrackingConsent: logs are sent only while GRANTED.
package com.naver.nelo.sdk.android

enum class TrackingConsent {
    GRANTED,
    NOT_GRANTED,
    PENDING
}
