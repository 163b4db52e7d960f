/*
 * Links each push-to-talk sound event to a raw audio resource; rawRes holds that R.raw resource
 * id.
 */
package com.rennedex.works.feature.ptt.ringtone

import com.rennedex.works.feature.ptt.R

enum class PttRingtoneType(val rawRes: Int) {
    CONNECT(R.raw.connect),
    FORCE_LEAVE(R.raw.force_leave),
    ACQUIRE_MIC_SUCCESS(R.raw.acquire_mic_success),
    ACQUIRE_MIC_FAIL(R.raw.acquire_mic_fail),
    RELEASE_MIC(R.raw.release_mic),
    DISCONNECTED_BY_EXTERNAL(R.raw.disconnected_by_internal),
}
