/*
 * Shows the message member screen in a full-screen Compose surface under AppTheme. The screen
 * slides in from the right on create and out to the right on finish. It receives the injected
 * launcher and closes the activity through its navigation callback.
 */
package com.rennedex.works.feature.message.member

import android.content.Context
import android.content.Intent
import android.os.Bundle
import photo.BaseActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import app.chat.members.MessageMemberScreen
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import logging.LoggerFactory
import launcher.SelectorLauncher as MemberSelectableLauncher
import theme.AppTheme

@AndroidEntryPoint
class MessageMemberActivity : BaseActivity() {

    companion object {
        private val log = LoggerFactory.getLogger("MessageMemberActivity")

        /**
         * Builds a plain explicit intent with no extras, since onCreate reads nothing from its
         * caller.
         */
        fun createIntent(context: Context): Intent = Intent(context, MessageMemberActivity::class.java)
    }

    /**
     * The exit transition is set after super.finish() so it applies to this close, which the
     * navigation callback also triggers.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.remain, R.anim.slide_out_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 화면 전환 애니메이션
        overridePendingTransition(R.anim.slide_in_right, R.anim.remain)

        setContent {
            AppTheme {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colorScheme.background
                ) {
                    MessageMemberScreen(
                        memberSelectableLauncher = memberSelectableLauncher,
                        onNavigationButtonClick = { finish() }
                    )
                }
            }
        }
    }

    /**
     * 멤버 선택 전용 런처
     */
    override fun inject(component: Any) = (component as screen.ScreenInjector).injectMessageMemberActivity(this)

    /**
     * This field is read when the content first composes, so as a lateinit it throws if inject()
     * has not filled it by then.
     */
    @Inject
    lateinit var memberSelectableLauncher: MemberSelectableLauncher
}
