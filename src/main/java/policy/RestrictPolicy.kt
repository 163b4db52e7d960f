package policy

/**
 * The domain's limits on a channel's free PTT use: the trial days after the channel's PTT was
 * created, the minutes that one use may last, and the minutes to wait after a use has run out.
 */
data class RestrictPolicy(
    val createLimitDays: Int,
    val durationLimitMinutes: Int,
    val endWaitMinutes: Int,
)
