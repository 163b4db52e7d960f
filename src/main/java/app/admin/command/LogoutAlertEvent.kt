package app.admin.command

import com.rennedex.works.feature.admin.command.logout.LogoutAlertType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Hands the alert of a forced logout to the screen that shows it: the latest posted type, null
 * before any.
 */
object LogoutAlertEvent {
    private val events = MutableStateFlow<Any?>(null)

    val alerts: Flow<Any?> = LogoutAlertFlow(events)

    suspend fun post(type: LogoutAlertType) = events.emit(type)

    /** Called once the alert is shown, so that a later entry doesn't show it again. */
    fun clear() {
        events.value = null
    }
}
