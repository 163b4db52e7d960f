/*
 * Shows a confirm dialog whenever the view model's uiState holds a dialog state, and shows nothing
 * while it is null.
 */
package app.ui.entry

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import app.dialog.ConfirmDialog
import com.rennedex.works.ptt.base.entry.EntryViewModel

/**
 * Entry 화면
 *
 * ViewModel 에 다이얼로그 상태가 있으면 확인 다이얼로그를 표시합니다.
 */
@Composable
fun EntryScreen(
    viewModel: EntryViewModel = viewModel(),
) {
    val uiState by viewModel.uiState.collectAsState()
    // If the state gives no confirm text, the shared confirm string is used. Confirming runs the
    // optional onConfirm first and then calls dismissDialog. Dismissing without confirming only
    // calls dismissDialog.
    uiState?.let { state ->
        val confirmButtonText = state.confirmText
            ?: stringResource(R.string.confirm)
        ConfirmDialog(
            onDismissRequest = { viewModel.dismissDialog() },
            title = state.title,
            subtitle = state.message,
            confirmText = confirmButtonText,
            confirmAction = {
                state.onConfirm?.invoke()
                viewModel.dismissDialog()
            },
        )
    }
}
