/*
 * A composable that shows a non-dismissible confirm dialog, with the given title and optional
 * subtitle, for as long as the activity's alert flag is set.
 */
package contact.selector

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.dialog.ConfirmDialog
import com.rennedex.works.feature.contact.R
import com.rennedex.works.feature.contact.ui.commonselector.ContactSelectorActivity

class SelectorComposeLambda(
    private val activity: ContactSelectorActivity,
    private val title: String,
    private val subtitle: String?
) {
    @Composable
    operator fun invoke() {
        if (activity.isShowingAlertDialog) {
            // The confirm action is EmptyActionLambda, so pressing OK does nothing. The flag is
            // cleared only through onDismissRequest.
            ConfirmDialog(
                onDismissRequest = SearchDismissAction(activity),
                title = title,
                subtitle = subtitle,
                confirmText = stringResource(R.string.ok),
                confirmAction = EmptyActionLambda,
                dismissible = false
            )
        }
    }
}
