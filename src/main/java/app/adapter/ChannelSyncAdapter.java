package app.adapter;

import chat.ChatEngine;

import channel.ChannelSyncClearer;

// ChannelSyncClearer backed by the chat engine.
public final class ChannelSyncAdapter implements ChannelSyncClearer {
    public final ChatEngine source;

    public ChannelSyncAdapter(ChatEngine chatEngine) {
        this.source = chatEngine;
    }

    @Override
    public final void clearChannelSync() {
        // Clearing sync is done by fully detaching the chat engine.
        source.detach();
    }
}
