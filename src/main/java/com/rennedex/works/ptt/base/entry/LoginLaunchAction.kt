/*
 * Click lambda that starts login through the activity's login launcher.
 */
package com.rennedex.works.ptt.base.entry

class LoginLaunchAction(private val receiver: EntryActivity) : () -> Unit {
    override fun invoke() {
        receiver.loginActivityLauncher.startLogin()
    }
}
