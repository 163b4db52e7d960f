package ptt

import talk.TalkComponentHolder

/**
 * Gives the signed-in user a fresh PTT component (engine, signaling, policy).
 */
class PttInitializer(private val componentHolder: TalkComponentHolder) {
    fun initialize() {
        componentHolder.refreshTalkComponent()
    }
}
