package app.chat.bubble

import com.rennedex.works.feature.message.chat.data.message.ChatMessage
import com.rennedex.works.feature.message.chat.ui.data.MessageBubbleType
import com.rennedex.works.feature.message.chat.ui.data.MessageType
import com.rennedex.works.feature.message.chat.ui.data.MessageType.Companion.fromType
import com.rennedex.works.feature.message.chat.ui.data.MessageType.SYSTEM_JOIN
import com.rennedex.works.feature.message.chat.ui.data.MessageType.SYSTEM_RENAME
import java.util.EnumSet
import java.util.concurrent.TimeUnit

/**
 * 메시지 버블 유형을 결정하는 객체
 * 이전 메시지와 현재 메시지, 다음 메시지를 비교하여
 *
 * 메시지 유형 및 전송자, 전송 시간을 기준으로 1. 기본 메시지, 2. 스레드 시작, 3. 스레드 내부, 4. 스레드 끝을
 * 결정하고, 이에 따라 [MessageBubbleType]을 반환한다.
 */
object BubbleTypeResolver {

    /**
     * A next message equal to this sentinel is handled like no next message, so the current bubble
     * ends its thread.
     */
    private val LAST_CHAT_MESSAGE = ChatMessage().apply {
        messageNo = 99999
    }

    /**
     * 메시지 버블 유형을 결정하는 메서드
     *
     * 시스템 메시지일 경우 기본 유형을 반환하고,
     * 마지막 안읽은 메시지일 경우 다음 메시지와 비교하여 스레드 시작 또는 기본 유형을 반환하며,
     * 그렇지 않을 경우 이전, 다음 메시지와 비교하여 스레드 시작, 내부, 끝 유형을 결정한다.
     *
     * @param previousMessage 이전 메시지
     * @param message 현재 처리 중인 메시지
     * @param nextMessage 다음 메시지 (null 가능)
     */
    fun resolveBubbleType(
        previousMessage: ChatMessage?,
        message: ChatMessage,
        nextMessage: ChatMessage?
    ): MessageBubbleType {
        val messageType = fromType(message.type)

        // SYSTEM_JOIN ~ SYSTEM_RENAME 범위와 같은 시스템 메시지는 기본 유형 반환
        if (EnumSet.range(
                SYSTEM_JOIN,
                SYSTEM_RENAME
            ).contains(messageType)
        ) {
            // EnumSet.range follows MessageType declaration order, so reordering that enum changes
            // which types count as system messages.
            return MessageBubbleType.DEFAULT
        }

        // 마지막 안읽은 메시지이면,
        if (message.isLastUnReadMessage == true) {

            // A last-unread message never continues an earlier bubble. It can only start a thread,
            // and only when the next message is not also last-unread.
            return if (isSameSenderWithinMinute(
                    message,
                    nextMessage
                ) && nextMessage?.isLastUnReadMessage != true
            ) {
                //동일한 유저일때 스레드 시작
                MessageBubbleType.THREAD_START

            } else {
                MessageBubbleType.DEFAULT
            }
        }

        // 이전 메시지와 같은 송신자라면
        return if (isSameSenderWithinMinute(message, previousMessage)) {

            // 다음 메시지가 없거나 이어지지 않는 경우
            if (nextMessage == null || nextMessage == LAST_CHAT_MESSAGE || !isSameSenderWithinMinute(
                    message,
                    nextMessage
                )
            ) {
                MessageBubbleType.THREAD_END

            } else {
                //다음 메시지도 동일한 유저일때
                val messageType = fromType(message.type)

                // SYSTEM_JOIN ~ SYSTEM_RENAME 또는 안 읽은 메시지 이면,
                if (EnumSet.range(
                        SYSTEM_JOIN,
                        SYSTEM_RENAME
                    ).contains(messageType) || nextMessage.isLastUnReadMessage == true
                ) {

                    // The thread closes before a next message marked last-unread, because that
                    // message starts its own bubble.
                    MessageBubbleType.THREAD_END

                } else {
                    MessageBubbleType.THREADS
                }
            }

        } else {
            //이전 단건 메시지이거나 이전메시지가 없으면,

            // 같은 송신자일 정보도 같고, 안읽은 메시지가 아니면
            if (isSameSenderWithinMinute(message, nextMessage)
                && nextMessage?.isLastUnReadMessage != true
            ) {
                MessageBubbleType.THREAD_START

            } else {
                MessageBubbleType.DEFAULT
            }
        }
    }

    /**
     * 지정된 메시지가 비교 메시지와 같은 분(minute)에 보낸 동일한 송신자인지 확인하는 메서드
     *
     * 시스템 동작 메시지( SYSTEM_JOIN 등)인 경우는 제외
     *
     * @param message          기준 메시지
     * @param previousMessage  비교할 메시지
     * @return 같은 송신자이면 true, 아니면 false
     */
    fun isSameSenderWithinMinute(
        message: ChatMessage,
        previousMessage: ChatMessage?
    ): Boolean {
        if (previousMessage == null) {
            return false
        }
        // Compares truncated minute counts, not a 60-second window. Example: 119,999 ms gives 1
        // and 120,000 ms gives 2, so messages one millisecond apart can return false.
        val minutes1 = TimeUnit.MILLISECONDS.toMinutes(message.createdYmdt)
        val minutes2 = TimeUnit.MILLISECONDS.toMinutes(previousMessage.createdYmdt)
        if (minutes1 != minutes2) {
            return false
        }
        // Two messages whose sendUser or userId are both null compare as the same sender.
        val sameSender = message.sendUser?.userId == previousMessage.sendUser?.userId
        // SYSTEM_JOIN ~ SYSTEM_RENAME 그룹에 속하지 않으면서, 동일한 유저이면 true
        val nonSystemMessage =
            !EnumSet.range(
                SYSTEM_JOIN,
                SYSTEM_RENAME
            ).contains(fromType(previousMessage.type))
        // Only the compared message's type is checked here, not the base message's type.
        return sameSender && nonSystemMessage
    }
}
