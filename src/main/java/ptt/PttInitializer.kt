package ptt

import dagger.hilt.EntryPoints
import ptt.service.PttServiceController
import talk.TalkComponent
import talk.TalkComponentHolder

/**
 * Gives the signed-in user a fresh PTT component (engine, signaling, policy).
 */
class PttInitializer(private val componentHolder: TalkComponentHolder, private val pttServiceController: PttServiceController) {
    /**
     * The ended session's channel is left and the PTT service, which holds the old engine, stopped
     * before the component is replaced.
     */
    fun initialize() {
        if (EntryPoints.get(componentHolder, TalkComponent::class.java).pttEngine().currentChannel().value != null) {
            pttServiceController.leaveChannel()
        }
        componentHolder.refreshTalkComponent()
    }

    /** Builds the signed-in user's engine on the fresh component. */
    fun start() {
        EntryPoints.get(componentHolder, TalkComponent::class.java).pttEngine()
    }
}
