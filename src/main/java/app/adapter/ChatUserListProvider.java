/*
 * Supplies the chat member list by wrapping the chat engine's member state flow in a
 * MemberListFlow.
 */
package app.adapter;

import chat.ChatEngine;

import com.rennedex.works.feature.message.chat.data.member.ChatUser;

import java.util.List;

import kotlinx.coroutines.flow.StateFlow;

import member.MemberListProvider;

// MemberListProvider backed by the chat engine's member flow.
public final class ChatUserListProvider implements MemberListProvider {
    public final ChatEngine source;

    public ChatUserListProvider(ChatEngine source) {
        this.source = source;
    }

    @Override
    public final MemberListFlow getChatUsers() {
        // Each call reads the engine's flow again and makes a new wrapper around it.
        StateFlow<List<ChatUser>> upstream = source.getMemberFlow();
        return new MemberListFlow(upstream);
    }
}
