package com.rennedex.works.ptt.core.network.mqtt.model

/**
 * 에러 정의
 */
enum class MqttError(private var errorCode: Int) {
    /**
     * errorCode values run from 0 to 6 in declaration order.
     */
    INIT_FAILED(0), //초기화
    CONNECT_FAILED(1), //커넥션 생성
    SUBSCRIBE_FAILED(2), //구독
    UNSUBSCRIBE_FAILED(3), //구독해제
    PUBLISH_FAILED(4), //메시지 발행
    AUTH_FAILED(5) //인증
    , DISCONNECT_FAILED(6),
}
