package app.admincard

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import ptt.policy.AppPolicyManager

/**
 * isAdmin is read once at construction and does not follow later policy changes. The card starts
 * hidden once the close button was clicked.
 */
class AdminCardViewModel internal constructor(
    private val pttPolicyManager: AppPolicyManager,
    private val preference: AccountPreferences,
) : ViewModel() {
    // 관리자 여부
    val isAdmin: Boolean = pttPolicyManager.isAdminUser()

    // 관리자 카드 표시 여부
    private val _isShowAdminCard: MutableStateFlow<Boolean> =
        MutableStateFlow(preference.isCloseButtonClicked().not())
    val isShowAdminCard: StateFlow<Boolean> = _isShowAdminCard.asStateFlow()

    /**
     * 관리자 카드 닫기
     */
    fun dismissAdminCard() {
        // UI에서 표시되지 않도록 업데이트합니다.
        _isShowAdminCard.value = false

        // 다시 표시되지 않도록 로컬에서 저장합니다.
        preference.markCloseButtonClicked()
    }
}
