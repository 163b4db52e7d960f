/*
 * Keeps push settings in a separate SharedPreferences file for each user. getPreferences names the
 * file from the current user id and caches it in a map, so a change of account switches files.
 * getServerType reads the saved push server name from that file and maps it back to a
 * PushServerType.
 */
package app.push.preference

import android.content.Context
import android.content.SharedPreferences
import di.PushAccountProvider
import useragent.ServerEnvironment
import com.rennedex.works.ptt.core.network.url.ServerType
import com.rennedex.works.ptt.feature.push.data.PushServerType
import java.util.Locale

class PushPreferenceStore(
  private val context: Context,
  private val accountManager: PushAccountProvider,
) {
  private val preferencesMap: HashMap<String, SharedPreferences> = hashMapOf()
  fun getPreferences(): SharedPreferences? {
      val userId = accountManager.getUserId()
      val preference = preferencesMap[userId]
      if (preference == null) {
        // For user id 42 the file name is "42_push_preference". Locale.US keeps this name the same
        // whatever the device locale is.
        val name = String.format(Locale.US, PREFERENCE_NAME_FORMAT, userId)
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).also {
          preferencesMap[userId] = it
        }
      } else {
        return preference
      }
    }
  fun getServerType(): PushServerType {
      val serverTypeName = getPreferences()?.getString(PUSH_SERVER_TYPE, "").orEmpty()
      // On a STAGE server the stored value is compared with stage names, and on any other server
      // with real names.
      val matchingServerType = PushServerType.all().find { type ->
        if (ServerEnvironment.getCurrentServerType() !== ServerType.STAGE) {
          PushServerType.realName(type) == serverTypeName
        } else {
          PushServerType.stageName(type) == serverTypeName
        }
      }
      // An unset value reads as an empty string, so like any other name that matches no type it
      // falls back to FCM.
      return matchingServerType ?: PushServerType.FCM
    }

  companion object {
    private const val PREFERENCE_NAME_FORMAT = "%1\$s_push_preference"
    private const val FCM_PUSH_TOKEN = "fcm_push_token"
    private const val PUSH_SERVER_TYPE = "PUSH_SERVER_TYPE"
  }
}
