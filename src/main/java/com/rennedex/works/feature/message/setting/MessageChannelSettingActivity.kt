/*
 * Runs the channel setting screen for the setting type carried in the launching intent. It then
 * hands the view model the channel's number, photo path and title, its joined users and two number
 * lists. The number, photo path and title come from intent extras. The three lists are fetched
 * from ExtraStore under their keys and fall back to empty lists when absent. When the screen
 * reports a successful join, the activity returns the channel number as an OK result and closes.
 * Closing through the navigation button sets no result.
 */
package com.rennedex.works.feature.message.setting

import android.content.Intent
import android.os.Bundle
import photo.BaseActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import com.rennedex.works.feature.message.setting.ui.data.MessageChannelSettingType
import dagger.hilt.android.AndroidEntryPoint
import com.rennedex.works.feature.message.channel.data.MessageJoinUserKey
import extras.ExtraStore
import messagechannel.setting.MessageChannelSettingScreen
import messagechannel.setting.MessageChannelSettingViewModel
import theme.AppTheme

/**
 * 메신저 채널 설정 화면(Activity)
 */
@AndroidEntryPoint
class MessageChannelSettingActivity : BaseActivity() {

    /**
     * The same EXTRA_CHANNEL_NO key is used both to read the incoming channel number and to return
     * the joined channel in the result intent.
     */
    companion object {
        // setting type
        private const val EXTRA_SETTING_TYPE = "EXTRA_SETTING_TYPE"

        // 채널 식별자
        private const val EXTRA_CHANNEL_NO = "EXTRA_CHANNEL_NO"

        // 프로필 사진 경로
        private const val EXTRA_PHOTO_PATH = "EXTRA_PHOTO_PATH"

        // 채널 제목
        private const val EXTRA_TITLE = "extra_title"

        // 참여 멤버 목록
        private const val EXTRA_JOIN_USER_LIST = "EXTRA_JOIN_USER_LIST"

        // 리스트 목록
        private const val EXTRA_DL_NO_LIST = "EXTRA_DL_NO_LIST"

        // 도메인 그룹 목록
        private const val EXTRA_DOMAIN_GROUP_NO_LIST = "EXTRA_DOMAIN_GROUP_NO_LIST"
    }

    /**
     * The view model is scoped to the activity and outlives configuration changes, yet initialize
     * is still called on every onCreate, including a recreation.
     */
    private val viewModel: MessageChannelSettingViewModel by viewModels()

    override fun inject(component: Any) = (component as detail.DetailInjector).injectMessageChannelSettingActivity(this)

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.remain, R.anim.slide_out_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 화면 전환 애니메이션
        overridePendingTransition(R.anim.slide_in_right, R.anim.remain)

        // A missing extra reads as 0, so the type resolves only if some MessageChannelSettingType
        // entry has value 0.
        val settingType = intent.getIntExtra(EXTRA_SETTING_TYPE, 0)
        // If no entry matches, onCreate returns here, so no content is set and the view model is
        // never initialized.
        val messageChannelSettingType = MessageChannelSettingType.entries.find { it.value == settingType } ?: return

        setContent {
            AppTheme {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colorScheme.background
                ) {
                    // On success, the result intent carries channelNo under EXTRA_CHANNEL_NO with
                    // RESULT_OK before finish(), so the caller receives it. The navigation button
                    // path leaves the default canceled result.
                    MessageChannelSettingScreen(
                        viewModel = viewModel,
                        settingType = messageChannelSettingType,
                        onNavButtonClick = { finish() },
                        onJoinResultSuccess = { channelNo ->
                            val intent = Intent()
                            intent.putExtra(EXTRA_CHANNEL_NO, channelNo)
                            setResult(RESULT_OK, intent)
                            finish()
                        }
                    )
                }
            }
        }

        // 채널 번호 수신
        val channelNo = intent.getLongExtra(EXTRA_CHANNEL_NO, 0)

        // 채널 사진 경로 수신
        val photoPath = intent.getStringExtra(EXTRA_PHOTO_PATH)

        // 채널 제목 수신
        val title = intent.getStringExtra(EXTRA_TITLE)

        // 참여 멤버 목록 수신
        @Suppress("UNCHECKED_CAST")
        val joinUserList = ExtraStore.get<Any>(EXTRA_JOIN_USER_LIST) as ArrayList<MessageJoinUserKey>? ?: emptyList()

        // 리스트(DL) 목록 수신
        @Suppress("UNCHECKED_CAST")
        val dlNoList = ExtraStore.get<Any>(EXTRA_DL_NO_LIST) as ArrayList<Long>? ?: emptyList()

        // 도메인 그룹 목록 수신
        @Suppress("UNCHECKED_CAST")
        val domainGroupNoList = ExtraStore.get<Any>(EXTRA_DOMAIN_GROUP_NO_LIST) as ArrayList<Long>? ?: emptyList()

        // 초기화
        viewModel.initialize(channelNo, photoPath, title, joinUserList, dlNoList, domainGroupNoList)
    }
}
