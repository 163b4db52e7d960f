/*
 * Holds one alert type and posts it through LogoutAlertEvent on demand.
 */
package app.admin.command

import com.rennedex.works.feature.admin.command.logout.LogoutAlertType

class PostLogoutAlertJob(private val type: LogoutAlertType) {
    suspend fun postLogoutAlert() = LogoutAlertEvent.post(type)
}
