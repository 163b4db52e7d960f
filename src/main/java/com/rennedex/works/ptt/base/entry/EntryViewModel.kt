package com.rennedex.works.ptt.base.entry

import android.Manifest
import android.os.Build
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.admin.command.LogoutAlertEvent
import app.entry.nav.FetchPolicyResultContinuation
import app.entry.nav.FetchProfileResultContinuation
import app.login.event.LoginLogoutEvent
import app.login2.ActiveAccountManager
import auth.event.AuthEventBus
import com.rennedex.works.feature.admin.command.logout.LogoutAlertType
import com.rennedex.works.feature.contact.ui.myprofile.data.MyProfileResult
import com.rennedex.works.feature.ptt.policy.data.AppPolicyResult
import contact.myprofile.MyProfileManager
import dagger.Lazy
import deviceinfo.DeviceInfo
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import ptt.policy.AppPolicyManager

/**
 * Decides where the entry screen goes: the app policy (the licence) is fetched first, then a
 * signed-in account's profile. EntryActivity acts on [entryState], asks for [permissionRequest]
 * after a fresh login and shows the dialog of [uiState] through EntryScreen.
 */
class EntryViewModel(
    private val accountManager: ActiveAccountManager,
    private val deviceInfo: DeviceInfo,
    val myProfileManager: Lazy<MyProfileManager>,
    val appPolicyManager: Lazy<AppPolicyManager>,
) : ViewModel() {

    enum class EntryState {
        NONE,
        /** Show the login buttons on the current screen (after a failed login or profile). */
        DEFAULT_LOGIN,
        /** Signed out: the walk-through with its join and login buttons. */
        INITIAL_LOGIN,
        /** Signed in with a profile: only logging out leaves Main, so entry goes straight there. */
        LOGOUT,
        /** The policy server refuses this account a licence: the app can't be used. */
        NO_LICENSE,
        NETWORK_ERROR,
    }

    /** The confirm dialog that EntryScreen shows. */
    data class DialogState(
        val title: String,
        val message: String?,
        val confirmText: String?,
        val onConfirm: (() -> Unit)?,
    )

    private val _entryState = MutableStateFlow(EntryState.NONE)
    val entryState: StateFlow<EntryState> = _entryState.asStateFlow()

    private val _uiState = MutableStateFlow<DialogState?>(null)
    val uiState: StateFlow<DialogState?> = _uiState.asStateFlow()

    private val _permissionRequest = MutableSharedFlow<List<String>>(replay = 1)
    val permissionRequest: SharedFlow<List<String>> = _permissionRequest.asSharedFlow()

    /** The alert of a forced logout (remote LOGOUT command), as the admin command posts it. */
    val logoutAlert: Flow<LogoutAlertType> = LogoutAlertEvent.alerts.filterIsInstance()

    /** Set by a login that just succeeded: its entry asks for the permissions before Main. */
    private var loginSucceeded = false

    private val networkErrorHandler = NetworkErrorHandler(CoroutineExceptionHandler, this)

    fun startEntry() = processEntry()

    /** The NETWORK_ERROR alert's retry: the state leaves NETWORK_ERROR so that a new failure shows it again. */
    fun retryFetchAppPolicy() {
        updateEntryState(EntryState.NONE)
        processEntry()
    }

    /**
     * Signed out: the walk-through. Signed in: the account's licence (the app policy) first, then
     * its profile; a fresh login asks for the permissions, a returning user goes to Main.
     */
    fun processEntry() {
        if (!accountManager.isLoggedIn) {
            updateEntryState(EntryState.INITIAL_LOGIN)
            return
        }
        viewModelScope.launch(networkErrorHandler) {
            val policy = FetchPolicyResultContinuation(this@EntryViewModel).fetchPolicy()
            if (policy is AppPolicyResult.Failure) {
                updateEntryState(
                    if (policy.reason == AppPolicyResult.FailedReason.NO_LICENSE) EntryState.NO_LICENSE else EntryState.NETWORK_ERROR
                )
                return@launch
            }
            val enter: suspend () -> Unit = {
                when (FetchProfileResultContinuation(this@EntryViewModel).fetchProfile()) {
                    MyProfileResult.Success -> if (loginSucceeded) {
                        loginSucceeded = false
                        _permissionRequest.emit(entryPermissions())
                    } else {
                        updateEntryState(EntryState.LOGOUT)
                    }
                    is MyProfileResult.Failure -> updateEntryState(EntryState.DEFAULT_LOGIN)
                }
            }
            // A login has run the start-up chain already; a returning user's runs now, before the profile that Main reads.
            if (loginSucceeded) enter() else AuthEventBus.emit(LoginLogoutEvent.LoginSuccess(accountManager.tokenTimestamp, enter))
        }
    }

    fun handleLoginSuccess() {
        loginSucceeded = true
    }

    fun handleLoginError() = updateEntryState(EntryState.DEFAULT_LOGIN)

    fun updateEntryState(state: EntryState) {
        _entryState.value = state
    }

    fun showAlert(title: String, message: String?, confirmText: String?, onConfirm: (() -> Unit)?) {
        _uiState.value = DialogState(title, message, confirmText, onConfirm)
    }

    fun dismissDialog() {
        _uiState.value = null
    }

    /** What the device service needs to reach headsets: BLUETOOTH_CONNECT from API 31, coarse location below. */
    private fun entryPermissions() = listOf(
        if (deviceInfo.sdkVersion >= Build.VERSION_CODES.S) Manifest.permission.BLUETOOTH_CONNECT
        else Manifest.permission.ACCESS_COARSE_LOCATION
    )
}
