package com.rennedex.works.feature.ptt.ui.setting

import androidx.annotation.StringRes
import com.rennedex.works.feature.ptt.R

/**
 * PTT 누름 제스처 타입을 나타내는 자료입니다.
 * - HOLD_TO_TALK: 누르고 있는 동안 말하기가 가능
 * - TAP_TO_TALK: 버튼을 한번 누르면 말을 시작하고 한번더 누르면 사라짐
 * */
enum class PttTalkGestureType(val code: Int, @StringRes val title: Int, @StringRes val subTitle: Int) {
    /**
     * Codes must stay distinct so each numeric code maps back to exactly one gesture.
     */
    HOLD_TO_TALK(0, R.string.setting_option_title_hold_to_talk, R.string.option_hold_to_talk_description),
    TAP_TO_TALK(1, R.string.setting_option_title_tap_to_talk, R.string.option_tap_to_talk_description);

    companion object
}
