/*
 * Coordinates entry-flow startup around one current activity. It resets or starts services
 * obtained through dagger Lazy, so each service is created only on its first get(). It also
 * launches login-related coroutines on a main-thread scope. setCurrentActivity should run before
 * navigateTo and refreshNoticeRoger, which skip their work while no activity is set. cancelScope
 * stops everything started by runStartupTasks and initializeAll, and later launches on the
 * cancelled scope will not run.
 */
package com.rennedex.works.ptt.base.entry

import android.app.Activity
import app.account.AccountManager2
import app.device.DeviceServiceStarter
import dagger.Lazy
import app.entry.nav.observeLoginResult
import app.entry.nav.onLoginSuccess
import app.login2.ActiveAccountManager
import app.login2.ProgressDialogHelper
import auth.chat.ChatSessionManager
import com.rennedex.works.ptt.base.entry.ui.EntryScreenType
import contact.ContactProfileController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import mobileinfo.MobileInfoSender
import mqtt.connection.MqttInitializer
import notice.manager.NoticeManager
import ptt.PttInitializer
import push.PushInitializer

internal class EntryStartupManager(
    internal val accountManager: ActiveAccountManager,
    internal val messageInitializer: Lazy<ChatSessionManager>,
    internal val contactsInitializer: Lazy<ContactProfileController>,
    internal val pttInitializer: Lazy<PttInitializer>,
    internal val mqttInitializer: Lazy<MqttInitializer>,
    internal val deviceServiceManager: Lazy<DeviceServiceStarter>,
    internal val mobileInfoSender: Lazy<MobileInfoSender>,
    internal val noticeRogerManager: Lazy<NoticeManager>,
    internal val pushInitializer: Lazy<PushInitializer>,
) {
    /**
     * Stays null until setCurrentActivity is called. releaseActivity shows the progress dialog
     * with it but never clears it.
     */
    internal var currentActivity: Activity? = null

    // Main-thread scope with its own job so it can be cancelled as a whole
    private val scope: CoroutineScope =
        CoroutineScope(Dispatchers.Main + SupervisorJob())

    fun navigateTo(type: EntryScreenType) {
        // The activity serves both as the context for the intent and as the component that starts
        // it.
        currentActivity?.let {
            it.startActivity(
                EntryActivity.Companion.createIntent(it, type),
            )
        }
    }

    /**
     * Apart from PTT initialization, these calls stop, reset or disconnect: chat stops, the
     * profile resets, MQTT disconnects and device services stop, in that order.
     */
    fun initializeCoreServices() {
        messageInitializer.get().stopChat()
        contactsInitializer.get().resetProfile()
        pttInitializer.get().initialize()
        mqttInitializer.get().disconnect()
        deviceServiceManager.get().stopAll()
    }

    /**
     * Shared by initializeAll and releaseActivity, so both paths initialize push and clear the
     * mobile-info send times.
     */
    fun initializePushAndMobileInfo() {
        pushInitializer.get().initialize()
        mobileInfoSender.get().resetLastSentTimes()
    }

    fun setCurrentActivity(activity: Activity) {
        currentActivity = activity
    }

    fun runStartupTasks() {
        // The observer runs on the main thread until cancelScope cancels the scope.
        scope.launch { observeLoginResult() }
    }

    fun cancelScope() {
        scope.cancel()
    }

    fun refreshNoticeRoger() {
        // The manager is created even when no activity is set. Account clearing and notice
        // initialization happen only when currentActivity is non-null.
        val manager = noticeRogerManager.get()
        currentActivity?.let {
            AccountManager2.clearAccounts()
            manager.initNoticeManager()
        }
    }

    fun initializeAll(onSuccess: suspend () -> Unit) {
        // Both synchronous steps finish before the coroutine is launched, so onLoginSuccess starts
        // only after services are reset. onSuccess is handed to it inside the cancellable scope.
        initializePushAndMobileInfo()
        initializeCoreServices()
        scope.launch { onLoginSuccess(onSuccess) }
    }

    fun releaseActivity() {
        // currentActivity may still be null at this point and is passed through unchanged.
        ProgressDialogHelper.showProgressDialog(currentActivity)
        initializePushAndMobileInfo()
    }
}
