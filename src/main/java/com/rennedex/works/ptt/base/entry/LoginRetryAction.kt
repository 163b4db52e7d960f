/*
 * Click lambda that starts the join flow through the activity's login launcher.
 */
package com.rennedex.works.ptt.base.entry

class LoginRetryAction(private val receiver: EntryActivity) : () -> Unit {
    override fun invoke() {
        receiver.loginActivityLauncher.startJoin()
    }
}
