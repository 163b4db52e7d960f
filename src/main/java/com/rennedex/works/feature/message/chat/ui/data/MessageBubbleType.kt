package com.rennedex.works.feature.message.chat.ui.data

/**
 * 메시지 Bubble View 의 기본 채팅 정보 노출 여부와 날짜/시간 노출 여부를 타입별로 관리하는 Enum 클래스.
 */
enum class MessageBubbleType(
    val isDefaultChatInfoVisibleBubbleView: Boolean,
    val isVisibleDateTimeBubbleView: Boolean,
) {
    /**
     * A single message that is not part of a run shows both the basic chat info and the date and
     * time.
     */
    DEFAULT(true, true),

    // 여러 메시지이고 첫 메시지일 때는 날짜와 같은 상세 정보를 숨김 처리한다.
    THREAD_START(true, false),

    // 여러 메시지일 때 두번째 ~ n-1 번째 메시지의 버블뷰에는 기본 채팅 정보와 날짜, 시간값을 비노출 처리한다.
    THREADS(false, false),

    // 여러 메시지일 때 마지막 메시지의 버블뷰에는 메시지를 보낸 날짜, 시간값을 노출 처리한다.
    THREAD_END(false, true)
}
