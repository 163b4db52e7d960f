/*
 * Shows one settings section with the currently selected audio route, taken from the view model's
 * route flow. Each new route emitted by the view model recomposes the sheet and refreshes the
 * item's label. The only callback it passes is NoOpAction, which does nothing.
 */
package audioroute.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import app.ui.section.SectionItem
import app.ui.section.ContactDomainGroupSelectorFragment
import app.ui.section.SectionWithItems
import com.rennedex.works.feature.device.R

@Composable
fun AudioRouteSheet(
    modifier: Modifier = Modifier,
    viewModel: AudioRouteViewModel = hiltViewModel(),
) {
    // collectAsState starts from the StateFlow's current value, so the sheet has a route to show
    // before any new emission.
    val selectedRoute by viewModel.selectedAudioRoute.collectAsState()
    val autoAudioRoute = stringResource(R.string.speaker_auto_route_description_v2)

    val items = listOf(
        SectionItem(
            stringResource(R.string.ptt_settings_section_route),
            ContactDomainGroupSelectorFragment.ContactDomainGroupSelectorFragmentCompanion(
                selectedRoute.label(),
                null,
                NoOpAction,
            ),
            false,
        ),
    )

    SectionWithItems(
        modifier = modifier,
        sectionTitle = autoAudioRoute,
        sectionItemList = items,
        description = stringResource(R.string.ptt_settings_section_tip)
    )
}
