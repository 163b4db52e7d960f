package ptt.service

import com.rennedex.works.feature.ptt.ringtone.PttRingtoneType
import com.rennedex.works.feature.ptt.service.PttService

internal suspend fun PttService.doForceLeaveChannel() {
    // The ringtone plays before teardown, and stopSelf runs last, after leaving the foreground.
    pttRingtoneManager.play(type = PttRingtoneType.FORCE_LEAVE)
    updateDefaultNotification()
    cancelObserveJob()
    pttEngine.reset()
    log.e { "doForceLeaveChannel" }
    stopForeground(2)
    stopSelf()
}
