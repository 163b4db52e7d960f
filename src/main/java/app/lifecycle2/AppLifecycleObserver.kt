/*
 * Drives foreground and background work from a lifecycle owner. On resume, it extends the token,
 * syncs shared accounts and registers the network receiver. If logged in, it also connects MQTT,
 * sends mobile info and starts a background channel-list fetch. On pause, it undoes the receiver,
 * MQTT and notice work. Heavy dependencies are held as Lazy or Provider, so they are built only on
 * their first get() inside these callbacks. The login state is read fresh in each callback.
 */
package app.lifecycle2

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.DefaultLifecycleObserver
import app.login.LoginManager
import app.login2.ActiveAccountManager
import app.login2.EmptyUnitAction
import app.login2.EmptyUnitCallback
import app.network.NetworkStateReceiver
import com.rennedex.works.feature.message.channel.api.MessageChannelRepository
import com.rennedex.works.ptt.PttComponent
import dagger.Lazy
import javax.inject.Provider
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import logging.LoggerFactory
import mobileinfo.MobileInfoSender
import mqtt.connection.MqttManager
import notice.manager.NoticeManager

class AppLifecycleObserver constructor(
    private val context: Context?,
    private val activeAccountManager: ActiveAccountManager,
    private val uiNetworkStateProvider: NetworkStateReceiver,
    private val lazyMqttManager: Lazy<MqttManager>,
    private val lazyMobileInfoSender: Lazy<MobileInfoSender>,
    private val lazyNoticeRogerManager: Lazy<NoticeManager>,
    channelRepositoryProvider: PttComponent.SwitchingProvider<MessageChannelRepository>,
) : DefaultLifecycleObserver {

    /**
     * This is kept as a plain Provider, and get() is called inside each launched fetch.
     */
    private val channelRepositoryProvider: Provider<MessageChannelRepository> = channelRepositoryProvider

    /**
     * The SupervisorJob means that one failed fetch does not cancel the scope, so later resumes
     * can still launch new fetches.
     */
    private val scope = CoroutineScope(SupervisorJob())
    /**
     * Failures in launched coroutines are logged here instead of propagating as uncaught
     * exceptions.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, cause ->
        log.error(cause, AppLifecycleErrorLog(cause))
    }

    override fun onCreate(owner: LifecycleOwner) {
    }

    override fun onStart(owner: LifecycleOwner) {
    }

    override fun onResume(owner: LifecycleOwner) {
        activeAccountManager.extendToken(EmptyUnitAction, EmptyUnitCallback)
        LoginManager.syncShareAccounts(activeAccountManager.getLoginSdk())
        uiNetworkStateProvider.register()

        // Connection, mobile info and channel sync are skipped entirely when no account is logged
        // in.
        if (activeAccountManager.isLoggedIn) {
            lazyMqttManager.get().connect()
            lazyMobileInfoSender.get().sendMobileInfo()
            // Channel list sync on entering foreground
            scope.launch(exceptionHandler) {
                // This runs asynchronously, so onResume returns before the fetch of up to 50
                // visible channels completes.
                channelRepositoryProvider.get().fetchVisibleChannelList(limit = 50)
            }
        }

        // Notices are fetched whether or not an account is logged in.
        lazyNoticeRogerManager.get().fetchNotices()
    }

    override fun onPause(owner: LifecycleOwner) {
        // This mirrors the register call in onResume, keeping the receiver registered only while
        // in the foreground.
        uiNetworkStateProvider.unregister()
        if (activeAccountManager.isLoggedIn) {
            lazyMqttManager.get().disconnect()
        }
        lazyNoticeRogerManager.get().clearNotices()
    }

    override fun onStop(owner: LifecycleOwner) {
    }

    override fun onDestroy(owner: LifecycleOwner) {
    }

    companion object {
        /**
         * A single logger is shared by all instances, and exceptionHandler uses it.
         */
        private val log = LoggerFactory.getLogger("AppLifecycleObserver")
    }
}
