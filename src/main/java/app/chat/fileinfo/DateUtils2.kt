/*
 * Date helpers for PTT channel rules: shifting a timestamp by minutes, finding midnight some days
 * later, and checking a channel's extras against a RestrictPolicy's duration and creation limits.
 * Every result depends on the current clock and the default Calendar time zone.
 */
package app.chat.fileinfo

import com.rennedex.works.feature.message.chat.data.chatroom.ChannelExtras
import policy.RestrictPolicy
import java.util.Calendar
import java.util.Date

object DateUtils2 {
    fun addMinutes(timeInMillis: Long,minutes:Int):Date{
        val date = Calendar.getInstance()
        date.timeInMillis = timeInMillis
        date.add(Calendar.MINUTE,minutes)
        return date.time
    }

    /**
     * Truncates to local midnight, then adds afterDay + 1 days. For example, 15:30 on day D with
     * afterDay 2 gives 00:00 on D+3, which is the end of D+2.
     */
    fun endOfDayAfter(timeInMillis: Long,afterDay:Int):Date{
        val date = Calendar.getInstance()
        date.timeInMillis = timeInMillis
        date.set(Calendar.HOUR_OF_DAY,0).also{
            date.set(Calendar.MINUTE,0).also{
                date.set(Calendar.SECOND,0).also{
                    date.set(Calendar.MILLISECOND,0).also{
                        date.add(Calendar.DAY_OF_YEAR,afterDay + 1)
                    }
                }
            }
        }
        return date.time
    }


    fun isRestricted(channelExtras: ChannelExtras, restrictPolicy: RestrictPolicy):Boolean{
        val current = Date()
        // pttPrevDuration is in milliseconds, so 90000 gives 1.5 minutes.
        val prevDuration = channelExtras.pttPrevDuration/1000.0/60.0 // 분단위
        val pttEndTime = addMinutes(channelExtras.pttEndTime,restrictPolicy.endWaitMinutes)

        // 그룹콜이 있으면 그룹콜 시작시간
        // 그룹콜이 없으면 현재 시간으로
        val startTime = if(channelExtras.groupCallStartTime != 0L){channelExtras.groupCallStartTime}else{System.currentTimeMillis()}
        val createTime = Calendar.getInstance()
        createTime.timeInMillis = startTime
        createTime.add(Calendar.MINUTE,restrictPolicy.durationLimitMinutes)



        // Milliseconds left until startTime plus durationLimitMinutes; a positive value means the
        // limit window is still open.
        val restrictDuration = createTime.time.time - Date().time
        if(restrictDuration > 0){
            // Inside the window, the result is true when prior talk time is under the limit, or
            // over it and endWaitMinutes have passed since pttEndTime. A duration exactly equal to
            // the limit, such as 30.0 with a limit of 30, gives false.
            if(prevDuration < restrictPolicy.durationLimitMinutes || (prevDuration > restrictPolicy.durationLimitMinutes && current.after(pttEndTime))){
                return true
            }
        }
        return false


    }

    /**
     * True while the current time is before midnight ending the day that lies createLimitDays
     * after pttCreateTime.
     */
    fun isBeforeCreateLimit(channelExtras: ChannelExtras, restrictPolicy: RestrictPolicy):Boolean{
        val current = Date()
        val limitA = endOfDayAfter(channelExtras.pttCreateTime,restrictPolicy.createLimitDays)
        return current.before(limitA)
    }

}
