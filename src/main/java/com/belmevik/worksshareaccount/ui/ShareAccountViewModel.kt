/*
 * Holds the share-account list shown on a screen and turns user actions into one-shot events for
 * the host to collect. The list lives in a Compose State that init fills and refreshList trims.
 * Requests are emitted on shared flows with no replay, so only collectors active at emit time
 * receive them. Actual deletion goes through the singleton supporter's callback, which toggles
 * isLoading and, on success, refreshes the list.
 */
package com.belmevik.worksshareaccount.ui

import logging.Logger2
import logging.LoggerFactory
import android.app.Application
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.belmevik.worksshareaccount.model.ShareAccountInfo
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class ShareAccountViewModel(application: Application) : AndroidViewModel(application) {

    private val _accounts = mutableStateOf<List<ShareAccountInfo>>(listOf())
    private val _closeEvent = MutableSharedFlow<Unit>()
    private val _addOtherAccountEvent = MutableSharedFlow<Unit>()
    private val _loginShareAccountEvent = MutableSharedFlow<Pair<String, String>>()
    private val _removeShareAccountEvent = MutableSharedFlow<Pair<String, String>>()
    private val _isLoading = MutableLiveData<Boolean>()

    /**
     * Looked up on every access, so removal uses whatever callback is registered at call time.
     */
    private val shareAccountUiSupporter: ShareAccountUiSupporter
        get() = ShareAccountUiSupporter.getInstance()

    fun init(accounts: List<ShareAccountInfo>) {
        _accounts.value = accounts
    }

    fun close() = viewModelScope.launch { _closeEvent.emit(Unit) }

    fun addOtherAccount() = viewModelScope.launch { _addOtherAccountEvent.emit(Unit) }

    fun loginShareAccount(account: ShareAccountInfo) =
        viewModelScope.launch {
            // Tapping the already selected account just closes the screen.
            if (account.selected) {
                _closeEvent.emit(Unit)
            } else {
                _loginShareAccountEvent.emit(Pair(account.id, account.username))
            }
        }

    /**
     * Only emits the (id, username) pair; the list is changed only by removeShareAccount(id).
     */
    fun removeShareAccount(account: ShareAccountInfo) =
        viewModelScope.launch {
            _removeShareAccountEvent.emit(Pair(account.id, account.username))
        }

    fun removeShareAccount(id: String) =
        viewModelScope.launch {
            val callback = shareAccountUiSupporter.shareAccountUiCallback
            // With no callback, removal stops after a log line and isLoading is never set.
            if (callback == null) {
                log.i { "[WorksShareAccount] failed remove share account" }
                return@launch
            }
            _isLoading.value = true
            callback.removeAccount(id) { response ->
                if (response) {
                    refreshList(id)
                } else {
                    log.i { "[WorksShareAccount] failed remove share account" }
                }
                // Cleared after both outcomes, so loading ends even when removal fails.
                _isLoading.value = false
            }
        }

    // Closes the screen when no account is left or the selected account was removed.
    fun refreshList(deletedId: String) =
        viewModelScope.launch {
            val list = _accounts.value.toMutableList()
            // Read before removal: with A selected and B listed, deleting B leaves [A] shown,
            // while deleting A closes the screen.
            val selectedAccountId = list.firstOrNull { it.selected }?.id

            list.removeAll { it.id == deletedId }

            if (list.isEmpty() || selectedAccountId == deletedId) {
                _closeEvent.emit(Unit)
            } else {
                // A new list replaces the old one, which Compose sees as a state change.
                _accounts.value = list.toList()
            }
        }

    val accounts: State<List<ShareAccountInfo>>
        get() = _accounts

    val closeEvent: SharedFlow<Unit>
        get() = _closeEvent

    val addOtherAccountEvent: SharedFlow<Unit>
        get() = _addOtherAccountEvent

    val loginShareAccountEvent: SharedFlow<Pair<String, String>>
        get() = _loginShareAccountEvent

    val removeShareAccountEvent: SharedFlow<Pair<String, String>>
        get() = _removeShareAccountEvent

    val isLoading: LiveData<Boolean>
        get() = _isLoading

    companion object {
        val log: Logger2 = LoggerFactory.getLogger("ShareAccount")
    }
}
