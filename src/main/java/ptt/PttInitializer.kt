package ptt

import dagger.hilt.EntryPoints
import talk.TalkComponent
import talk.TalkComponentHolder

/**
 * Gives the signed-in user a fresh PTT component (engine, signaling, policy).
 */
class PttInitializer(private val componentHolder: TalkComponentHolder) {
    fun initialize() {
        componentHolder.refreshTalkComponent()
    }

    /** Builds the signed-in user's engine on the fresh component. */
    fun start() {
        EntryPoints.get(componentHolder, TalkComponent::class.java).pttEngine()
    }
}
