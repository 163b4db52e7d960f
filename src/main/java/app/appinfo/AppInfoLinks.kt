/*
 * Renders the three link rows of the app info screen. The terms and privacy rows each build an
 * intent for a web view activity with a predefined page type. They start it through one shared
 * activity-result launcher, whose result goes to a handler that does nothing. The third row only
 * forwards the click to the caller's onNoticeClick.
 */
package app.appinfo

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import app.ui.section.SectionItemList
import app.ui.section.SectionItem
import app.ui.section.ContactDomainGroupSelectorFragment.Arrow
import androidx.compose.ui.res.stringResource
import com.rennedex.works.ptt.core.webview.WebViewLoadUrlActivity
import com.rennedex.works.ptt.core.webview.WebViewPredefinedType

@Composable
fun LinksSection(
    modifier: Modifier = Modifier,
    onNoticeClick: () -> Unit = AppInfoLinksEmptyAction
) {
    val context = LocalContext.current
    // The launcher is registered during composition and shared by both web rows; launch is called
    // only from click callbacks, never while composing.
    val itemLaunchers = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
        onResult = AppInfoLinksItemAction
    )

    SectionItemList(
        modifier = modifier,
        items = listOf(
            SectionItem(
                name = stringResource(R.string.app_info_link_terms),
                itemType = Arrow {
                    // The context comes from LocalContext at composition time and is captured by
                    // this click lambda.
                    val intent = WebViewLoadUrlActivity.createIntent(
                        context, WebViewPredefinedType.TERMS_OF_SERVICE
                    )
                    itemLaunchers.launch(intent)
                },
                false
            ),
            SectionItem(
                name = stringResource(R.string.app_info_link_privacy),
                itemType = Arrow {
                    val intent = WebViewLoadUrlActivity.createIntent(
                        context, WebViewPredefinedType.PRIVACY_POLICY
                    )
                    itemLaunchers.launch(intent)
                },
                false
            ),
            SectionItem(
                name = stringResource(id = R.string.app_info_link_notice),
                itemType = Arrow {
                    // With the default AppInfoLinksEmptyAction, this row responds to clicks but
                    // does nothing unless the caller passes a handler.
                    onNoticeClick.invoke()
                },
                false
            ),
        )
    )
}
