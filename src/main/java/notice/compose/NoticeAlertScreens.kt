/*
 * Composables that turn the NoticeViewModel's notice list into dialogs and report each user choice
 * to an ItemListener. Normal notices get a single-button dialog that reports onChange.
 * Force-update notices get a confirm-only dialog that reports onRemove, and all other notices get
 * a confirm/cancel pair that reports onRemove or onAdd. Each dialog keeps a remembered visibility
 * flag that starts true, so a dismissed dialog stays hidden while its notice remains in
 * composition.
 */
package notice.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import app.dialog.ConfirmDialog
import app.notice2.Notice
import callback.ItemListener

object NoticeAlertScreens {

    // 단일 항목 공지 컨펌 다이얼로그
    @Composable
    fun showConfirmAlert(
        modifier: Modifier = Modifier,
        noticeAlertListener: ItemListener,
        notice: Notice,
    ) {
        // The flag is remembered per call site, and per notice through the caller's key. After it
        // turns false, the early return below stops emitting this dialog.
        val showDialog: MutableState<Boolean> = remember {
            (mutableStateOf(true))
        }

        if (!showDialog.value) return

        // This lambda is passed as the dialog's second argument and only hides the dialog. The
        // notice is reported from confirmAction.
        ConfirmDialog(modifier, {
            showDialog.value = false
        }, title = notice.title, subtitle = notice.popupContent,
            confirmText = stringResource(R.string.common_text_confirm),

            confirmAction = {
                noticeAlertListener.onRemove(notice)
            },
            dismissible = false)
    }

    // 단일 항목 공지 컨펌 다이얼로그
    @Composable
    fun showDismissAlert(
        modifier: Modifier = Modifier,
        noticeAlertListener: ItemListener,
        notice: Notice,
    ) {
        val showDialog: MutableState<Boolean> = remember {
            (mutableStateOf(true))
        }

        if (!showDialog.value) return

        ConfirmDialog(modifier, {
            showDialog.value = false
            // The listener is told from the same lambda that hides the dialog, because
            // confirmAction is empty. onChange fires only when this lambda runs.
            noticeAlertListener.onChange(notice)
        }, title = notice.title, subtitle = notice.popupContent,
            confirmText = stringResource(R.string.common_text_agree),

            confirmAction = {},
            dismissible = false)
    }

    @Composable
    fun showChoiceAlert(
        modifier: Modifier = Modifier,
        noticeAlertListener: ItemListener,
        notice: Notice,
    ) {
        val showDialog: MutableState<Boolean> = remember {
            (mutableStateOf(true))
        }

        if (!showDialog.value) return

        // Each button hides the dialog before notifying: confirm reports onRemove, cancel reports
        // onAdd.
        // The cancel button is the dialog's dismiss button; dismissAfter keeps confirm from also
        // running it.
        ConfirmDialog(modifier, title = notice.title, subtitle = notice.popupContent,
            confirmText = stringResource(R.string.common_text_confirm),
            confirmAction = {
                showDialog.value = false
                noticeAlertListener.onRemove(notice)
            },
            dismissText = stringResource(R.string.common_text_cancel),
            onDismissRequest = {
                showDialog.value = false
                noticeAlertListener.onAdd(notice)
            },
            dismissAfter = true,
            dismissible = false)
    }

    @Composable
    fun showNoticeAlert(
        modifier: Modifier = Modifier,
        noticeAlertListener: ItemListener,
        notice: Notice,
    ) {
        // Comparing with true sends a null isForceUpdate to the choice dialog. Null or false gives
        // confirm and cancel buttons, and true gives confirm only.
        if (notice.isForceUpdate == true) {
            showConfirmAlert(modifier, noticeAlertListener, notice)

        } else {
            showChoiceAlert(modifier, noticeAlertListener, notice)
        }
    }

    // 실제 다이얼로그를 보여주는 부분
    @Composable
    fun showNoticeAlerts(
        modifier: Modifier = Modifier,
        viewModel: NoticeViewModel = hiltViewModel(),
        noticeAlertListener: ItemListener,
        showAll: Boolean = true,
    ) {
        // Collecting the StateFlow makes this composable recompose whenever the manager publishes
        // a new list.
        val noticeList = viewModel.getNotices().collectAsState()

        if (noticeList.value.isEmpty()) {
            return
        }

        if (!showAll) {
            return
        }

        // Every notice, in the notices' own order, gets its own dialog in the same composition.
        for (notice in noticeList.value.sorted()) {
            // Keying by uuid ties each remembered flag to its notice, so a hidden flag does not
            // pass to another notice when the list shrinks or reorders.
            key(notice.uuid) {
                if (notice.isNormalType()) {
                    showDismissAlert(modifier, noticeAlertListener, notice)
                } else {
                    showNoticeAlert(modifier, noticeAlertListener, notice)
                }
            }
        }
    }
}
