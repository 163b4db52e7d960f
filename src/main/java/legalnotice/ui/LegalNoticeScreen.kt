/*
 * Shows a legal notice page below a toolbar with a back button, and picks its body from the fetch
 * state that LegalNoticeViewModel exposes. The screen collects two StateFlows from that view
 * model. The fetch state selects a centered loading indicator, the scrollable notice text, or a
 * fixed title string on failure. The notice text is only read in the success branch. Going back is
 * handled by the caller through onBackButtonClick.
 */
package legalnotice.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.commonui.LoadingView.Loading
import app.theme.body12Regular
import com.rennedex.works.ptt.core.commonui.fetch.CommonFetchState
import com.rennedex.works.ptt.core.commonui.toolbar.AppToolbar
import com.rennedex.works.ptt.core.commonui.toolbar.ToolbarNavigationButtonType

@Composable
fun LegalNoticeTitle(modifier: Modifier = Modifier) {
    Text(
        text = stringResource(R.string.admin_setting_version_license_title),
        modifier = Modifier
            .padding(16.dp),
        color = MaterialTheme.colorScheme.primary,
        style = body12Regular
    )
}

@Composable
fun LegalNoticeLoading() {
    Column(modifier = Modifier.fillMaxSize()) {
        // The two spacers have equal weight, so they split the leftover height evenly and center
        // the 64 dp indicator vertically, while the alignment centers it horizontally.
        Spacer(modifier = Modifier.weight(1f))
        Loading(
            modifier = Modifier
                .size(64.dp)
                .align(Alignment.CenterHorizontally)
        )
        Spacer(modifier = Modifier.weight(1f))
    }
}

@Composable
fun LegalNoticeScreen(
    modifier: Modifier = Modifier,
    viewModel: LegalNoticeViewModel = hiltViewModel(),
    onBackButtonClick: () -> Unit
) {
    // Collecting these as state makes the screen recompose each time the view model publishes a
    // new fetch state or new notice text.
    val fetchState by viewModel.fetchState.collectAsState()
    val legalNoticeText by viewModel.legalNoticeText.collectAsState()

    Column(modifier = modifier.background(MaterialTheme.colorScheme.surface)) {
        AppToolbar(
            title = stringResource(R.string.admin_setting_version_license),
            navigationButtonType = ToolbarNavigationButtonType.TYPE_BACK,
            onNavigationClick = onBackButtonClick
        )
        // Any other state, such as the initial READY, falls into the empty branch and leaves the
        // area under the toolbar blank.
        when (fetchState) {
            CommonFetchState.PROGRESS -> LegalNoticeLoading()
            CommonFetchState.SUCCESS -> {
                LegalNoticeText(Modifier, legalNoticeText)
            }

            // On failure, the title string from resources is shown in place of the notice, with
            // the same color and style as the notice text.
            CommonFetchState.FAIL -> LegalNoticeTitle()
            else -> {}
        }
    }
}

@Composable
fun LegalNoticeText(modifier: Modifier = Modifier, legalNoticeText: String) {
    Text(
        text = legalNoticeText,
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        color = MaterialTheme.colorScheme.primary,
        style = body12Regular
    )
}
