/*
 * Turns the channel layer's kicked-out notice into detaching the chat engine, which is the only
 * thing this adapter does.
 */
package app.adapter;

import chat.ChatEngine;

import ptt.channel.ChannelInterface;

// ChannelInterface backed by the chat engine.
public final class ChannelSyncAdapter implements ChannelInterface {
    public final ChatEngine source;

    public ChannelSyncAdapter(ChatEngine chatEngine) {
        this.source = chatEngine;
    }

    @Override
    public final void onKickedOut() {
        source.detach();
    }
}
