/*
 * Shows an admin-only section holding one trash item that opens the ADMIN web page. Non-admins get
 * no UI at all. For admins it registers an activity-result launcher, builds the web-view intent
 * and hands the item list to SectionWithItems. The result callback is empty, so nothing runs when
 * the opened activity returns.
 */
package app.admincard

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import app.ui.section.SectionItem
import app.ui.section.SectionItemAction
import app.ui.section.SectionWithItems
import com.rennedex.works.ptt.core.webview.WebViewLoadUrlActivity
import com.rennedex.works.ptt.core.webview.WebViewPredefinedType

@Composable
fun AdminCardScreen(
    modifier: Modifier = Modifier,
    viewModel: AdminCardViewModel = hiltViewModel(),
) {
    // isAdmin is fixed when the view model is built, so for a given view model this early return
    // is taken the same way on every recomposition.
    if (viewModel.isAdmin.not()) {
        //if the user is not an admin, do not show anything.
        return
    }

    val context: Context = LocalContext.current
    // Remembered across recompositions; an activity-result launcher has to be registered during
    // composition, not inside the click handler.
    val launcher: ManagedActivityResultLauncher<Intent, ActivityResult> = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
        onResult = {}
    )
    // Rebuilt on each recomposition from the current context and used when the item is clicked.
    val intent: Intent = WebViewLoadUrlActivity.createIntent(context, WebViewPredefinedType.ADMIN)

    val items: List<SectionItem> = listOf(
        SectionItem(
            title = stringResource(id = R.string.admin_card_list_item_trash),
            onClickListener = SectionItemAction.Click {
                // Starts the web-view activity with the intent captured during composition.
                launcher.launch(intent)
            },
            emphasized = false,
        ),
    )

    // The item list holds a single non-emphasized entry under the admin card title.
    SectionWithItems(
        title = stringResource(R.string.admin_card_title),
        items = items,
        modifier = modifier,
    )
}
