/*
 * Hosts the main chat screen in Compose and sends the user to the entry flow whenever no profile
 * exists. onCreate makes the window draw edge to edge, hands insets to MainActivityInsetsListener,
 * and shows the nav graph with the injected launchers. onResume repeats the profile check each
 * time the activity returns to the foreground, not only on first launch. Hilt fills the injected
 * fields during super.onCreate, before setContent reads them.
 */
package com.rennedex.works.ptt.base.main

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import com.rennedex.works.ptt.base.entry.EntryActivity
import dagger.hilt.android.AndroidEntryPoint
import app.device.DeviceServiceStarter
import javax.inject.Inject
import app.login2.LoginActivityLauncher
import mainscreen.BaseActivity
import app.mainchannel.screen.ChatNavGraph
import app.mainchannel.screen.MainActivityInsetsListener
import launcher.SelectorLauncher as MemberSelectableLauncher
import contact.myprofile.MyProfileManager
import theme.AppTheme as AppFrame

@AndroidEntryPoint
class MainActivity : BaseActivity() {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    @Inject
    lateinit var memberSelectableLauncher: MemberSelectableLauncher

    @Inject
    lateinit var loginActivityLauncher: LoginActivityLauncher

    @Inject
    lateinit var deviceServiceManager: DeviceServiceStarter

    @Inject
    lateinit var myProfileManager: MyProfileManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With false, content draws behind the status and navigation bars, so the insets listener
        // below must pad it.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        ViewCompat.setOnApplyWindowInsetsListener(window.decorView, MainActivityInsetsListener(this))

        setContent {
            AppFrame {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colorScheme.background
                ) {
                    ChatNavGraph(memberSelectableLauncher, loginActivityLauncher)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so a profile lost while the activity was in the background
        // also redirects.
        if (!myProfileManager.hasProfile()) {
            val intent = Intent(this, EntryActivity::class.java).apply {
                // CLEAR_TASK takes effect only with NEW_TASK; together they drop this activity and
                // the rest of the task, so Back cannot return to the main screen without a
                // profile.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            }
            startActivity(intent)
        }
    }
}
