/*
 * Forcibly ends a session. It plays the force-leave tone, refreshes the notification, cancels the
 * observe job and resets the engine, then leaves the foreground and stops the service.
 */
package ptt.service

import com.rennedex.works.feature.ptt.ringtone.PttRingtoneType
import com.rennedex.works.feature.ptt.service.PttService
import com.rennedex.works.feature.ptt.service.PttService.Companion.log

internal suspend fun PttService.doForceLeaveChannel() {
    pttRingtoneManager.playRingtone(type = PttRingtoneType.FORCE_LEAVE)
    updateDefaultNotification()
    cancelObserveJob()
    pttEngine.reset()
    log.e { "doForceLeaveChannel" }
    stopForeground(2)
    stopSelf()
}
