/*
 * Builds the push-to-talk settings section with a single gesture entry. That entry's value label
 * shows the saved gesture's title, and taps on it are forwarded through onPttSettingClick.
 */
package ptt.gesture.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import app.theme.ColorPalette
import app.ui.section.SectionItem
import app.ui.section.ContactDomainGroupSelectorFragment
import app.ui.section.SectionWithItems
import com.rennedex.works.feature.ptt.R

@Composable
fun PttSettingRoute(
    modifier: Modifier = Modifier,
    viewModel: PttGestureTypeViewModel = hiltViewModel(),
    onPttSettingClick: () -> Unit
) {
    // This value is read directly during composition rather than from a flow, so the label changes
    // only when this composable recomposes, not when the store changes.
    val gestureType = viewModel.currentGestureType()
    SectionWithItems(
        modifier = modifier,
        sectionTitle = stringResource(id = R.string.ptt_text_roger_beep),
        sectionItemList = listOf(
            SectionItem(
                stringResource(id = R.string.ptt_title_gesture),
                ContactDomainGroupSelectorFragment.ContactDomainGroupSelectorFragmentCompanion(
                    stringResource(id = gestureType.title),
                    ColorPalette.colorToken10,
                    onPttSettingClick
                ),
                false
            ),
        ),
    )
}
