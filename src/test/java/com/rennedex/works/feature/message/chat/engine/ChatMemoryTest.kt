/*
 * Exercises the in-memory chat engine parts without a device: the message manager's ordering, gap
 * and end tracking, the sender manager's lookup by user and writer id, temp message creation, and
 * the restrict manager's state under a policy. The restrict test runs in runBlocking because it
 * reads StateFlow values and waits for an event from changeEvents.
 */
package com.rennedex.works.feature.message.chat.engine

import app.chat.restrict.ChatRestrictState
import app.chat.restrict.ChatRoomRestrictManager
import com.rennedex.works.feature.message.chat.data.chatroom.ChannelExtras
import com.rennedex.works.feature.message.chat.data.member.ChatUser
import com.rennedex.works.feature.message.chat.data.message.ChatMessage
import com.rennedex.works.feature.message.chat.data.message.SendStatus
import com.rennedex.works.feature.message.chat.engine.data.message.ChatMessageCreator
import com.rennedex.works.feature.message.chat.engine.data.message.ChatMessageManager
import com.rennedex.works.feature.message.chat.engine.data.sender.ChatSenderManager
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import policy.RestrictPolicy
import java.util.Calendar

class ChatMemoryTest {
    /**
     * Builds one message per number given, each with userId "u" followed by that number.
     */
    private fun messages(vararg numbers: Long) = numbers.map { ChatMessage(messageNo = it, userId = "u$it") }

    @Test
    fun theManagerKeepsOrderGapsDeletionsAndItsEnds() {
        val manager = ChatMessageManager()
        // Message 12 has SEND_FAIL, so it is expected to count as missing along with 11 and 13,
        // the gap between 10 and 14.
        manager.addMessages(messages(0, 10, 14) + ChatMessage(messageNo = 12, sendStatus = SendStatus.SEND_FAIL))
        assertEquals(setOf(11L, 12L, 13L), manager.missingMessageNos)
        // Adding 65 leaves newestMessageNo at 14; adding 64 afterwards makes it 64, not 65.
        manager.addMessages(messages(65))
        assertEquals(14L, manager.newestMessageNo)
        manager.addMessages(messages(64))
        assertEquals(64L, manager.newestMessageNo)

        // With messages 0 and 10 loaded, needsFetchBefore is expected false when the first number
        // is 10 and true when it is 0.
        manager.setFirstMessageNo(10)
        assertFalse(manager.needsFetchBefore())
        manager.setFirstMessageNo(0)
        assertTrue(manager.needsFetchBefore())
        // lastMessageNo keeps the larger value, so 70 then 66 leaves 70, which lies beyond the
        // loaded messages and counts as unloaded.
        manager.updateLastMessageNo(70)
        manager.updateLastMessageNo(66)
        assertEquals(70L to true, manager.lastMessageNo to manager.hasUnloadedLastMessage())

        // An update at 64 with no ack counts as unacked; acking 64 clears it.
        manager.lastUpdateMessageNo = 64
        assertTrue(manager.hasUnackedUpdate())
        manager.setLastAckMessageNo(64)
        assertFalse(manager.hasUnackedUpdate())
    }

    @Test
    fun sendersAreTakenByUserIdThenWriterIdAndTempMessagesWait() {
        val senders = ChatSenderManager()
        val kim = ChatUser(1, "1001", "Kim")
        senders.addUsers(listOf(kim, ChatUser(1, "1002", "Lee")))
        val byUser = ChatMessage(userId = "1001")
        val byWriter = ChatMessage(userId = "bot", writerId = "1002")
        // The first message matches by userId; the second has userId "bot", which no added user
        // has, so its writerId 1002 is expected to be used.
        senders.assignSenders(listOf(byUser, byWriter))
        assertEquals(listOf("Kim", "Lee"), listOf(byUser, byWriter).map { it.sendUser?.name })

        val temp = ChatMessageCreator.createTempMessage("7", "1001", "hi")
        // A temp message is expected to use its tid as messageNo, start as WAITING and be marked
        // as the user's own.
        assertEquals(Triple(temp.tid, SendStatus.WAITING, true), Triple(temp.messageNo, temp.sendStatus, temp.isMyMessage))
    }

    @Test
    fun restrictionsFollowTheTrialThenTheTimedUseUntilItRunsOut() = runBlocking {
        val manager = ChatRoomRestrictManager()
        val policy = RestrictPolicy(createLimitDays = 3, durationLimitMinutes = 30, endWaitMinutes = 60)
        val now = System.currentTimeMillis()
        // pttRestrictedUse 0 is expected to give no restriction at all.
        manager.updateRestrictState(ChannelExtras(pttRestrictedUse = 0), policy)
        assertEquals(ChatRestrictState.NoRestrictState, manager.getChatRestrictedState().value)

        // With a create time the trial end is expected at midnight of the create day plus 4 days,
        // one more than createLimitDays 3; created at 15:20 on day D, it ends at 00:00 on D+4.
        manager.updateRestrictState(ChannelExtras(pttRestrictedUse = 1, pttCreateTime = now), policy)
        val trialEnd = (manager.getChatRestrictedState().value as ChatRestrictState.TrialState).endDate
        val expected = Calendar.getInstance().apply {
            timeInMillis = now
            listOf(Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND).forEach { set(it, 0) }
            add(Calendar.DAY_OF_YEAR, 4)
        }
        assertEquals(expected.time, trialEnd)

        // Without a create time the state is timed use: 10 minutes of earlier duration is 600
        // seconds spent of the 30-minute limit.
        manager.updateRestrictState(ChannelExtras(pttRestrictedUse = 1, pttPrevDuration = 10 * 60_000), policy)
        val timed = manager.getChatRestrictedState().value as ChatRestrictState.TemporaryAvailableState
        assertEquals(30 to 600L, timed.durationMin to timed.spendTimeSecond.first())

        // 29:59 spent earlier plus a call started 0.5 s ago; the spent time is expected to reach
        // 1800 s, the 30-minute limit, once a change event arrives.
        val runningOut = ChannelExtras(pttRestrictedUse = 1, pttPrevDuration = 29 * 60_000 + 59_000, groupCallStartTime = now - 500)
        // The 5 s timeout makes the test fail instead of hanging if no change event is ever
        // emitted.
        val changed = async { withTimeout(5_000) { manager.changeEvents().first() } }
        manager.updateRestrictState(runningOut, policy)
        changed.await()
        assertEquals(1800L, (manager.getChatRestrictedState().value as ChatRestrictState.TemporaryAvailableState).spendTimeSecond.first())
    }
}
