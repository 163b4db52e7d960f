/*
 * A Function0 object that calls createChannel on the given view model on each invoke.
 */
package app.mainchannel.screen

import ptt.bottomsheet.MainBottomSheetViewModel

public class ChannelCreateRefLauncher public constructor(private val receiver: MainBottomSheetViewModel) : Function0<Unit> {
    override fun invoke() {
        receiver.createChannel()
    }
}
