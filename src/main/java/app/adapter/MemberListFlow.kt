package app.adapter

import com.rennedex.works.feature.message.chat.data.member.ChatUser
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import member.Member

/**
 * Maps the upstream chat user list to a member list.
 */
class MemberListFlow(
    private val upstream: StateFlow<List<ChatUser>>
) : Flow<@JvmSuppressWildcards List<Member>> {
    /**
     * Each collect call starts a new collection of the upstream, so every collector gets its own
     * mapped stream.
     */
    override suspend fun collect(collector: FlowCollector<List<Member>>) {
        upstream.collect(MemberListCollector(collector))
    }

    /**
     * Converts each emitted chat user list and forwards it to [collector].
     */
    class MemberListCollector<T>(private val collector: FlowCollector<List<Member>>) : FlowCollector<T> {
        override suspend fun emit(value: T) {
            val newValue = value as List<ChatUser>

            // Null position, photo hash or name become empty strings; userId is converted to Long
            // for Member.
            val newData = newValue.map { member ->
                Member(
                    member.position ?: "", member.domainId, member.userId.toLong(), member.photoHash ?: "", member.name ?: ""
                )
            }
            collector.emit(newData)
        }
    }
}
