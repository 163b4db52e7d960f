/*
 * Renders the push-to-talk gesture settings screen: a toolbar with back navigation, a rounded card
 * listing the hold-to-talk and tap-to-talk options, and a guide text below it. The screen collects
 * the view model's gesture state and passes the current value down to the options card. The card
 * marks a row selected by comparing that value with each row's fixed type. A row click goes back
 * up through onClickGesture to updateGestureType, and the new flow value then recomposes the rows
 * with the moved check mark.
 */
package ptt.gesture.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.commonui.clickable
import app.theme.TextStyles
import app.theme.colorToken03
import app.theme.colorToken10
import com.rennedex.works.feature.ptt.R
import com.rennedex.works.feature.ptt.ui.setting.PttTalkGestureType
import com.rennedex.works.ptt.core.commonui.toolbar.AppToolbar
import com.rennedex.works.ptt.core.commonui.toolbar.ToolbarNavigationButtonType

/**
 * Draws one option row with a title and subtitle taken from the type's string resources, plus a
 * trailing check mark when selected.
 */
@Composable
fun PttGestureItem(
    modifier: Modifier = Modifier,
    type: PttTalkGestureType,
    isSelected: Boolean
) {
    // Padding is chained after the caller's modifier, so a clickable passed in by the caller
    // covers the padded area as well.
    Row(modifier = modifier.padding(16.dp)) {
        // weight(1f) gives the text column all remaining width, which keeps the check mark or its
        // placeholder pinned to the row's end.
        Column(modifier = Modifier.weight(1f)) {
            // The title takes colorToken10 when selected, the same token used to tint the check
            // mark.
            Text(
                text = stringResource(id = type.title),
                color = if (isSelected) colorToken10 else MaterialTheme.colorScheme.primary,
                style = TextStyles.getTitle16Bold()
            )

            Spacer(modifier = Modifier.height(4.dp))

            Text(
                text = stringResource(id = type.subTitle),
                color = MaterialTheme.colorScheme.tertiary,
                style = TextStyles.getBody12Regular()
            )
        }

        Spacer(modifier = Modifier.width(16.dp))

        // Check mark for the selected gesture, an empty slot of the same size otherwise
        if (isSelected) {
            Image(
                painter = painterResource(id = R.drawable.icon_check),
                contentDescription = null,
                colorFilter = ColorFilter.tint(colorToken10)
            )
        } else {
            Spacer(modifier = Modifier.size(18.dp))
        }
    }
}

/**
 * A row is marked only when currentGestureType equals its type, so a value other than these two
 * leaves both rows unmarked.
 */
@Composable
fun PttGestureOptions(
    modifier: Modifier = Modifier,
    currentGestureType: PttTalkGestureType,
    onClickGesture: (PttTalkGestureType) -> Unit
) {
    Column(
        modifier = modifier
            .background(color = colorToken03, shape = RoundedCornerShape(12.dp))
    ) {
        PttGestureItem(
            modifier = Modifier.clickable {
                // The click only reports the type; the mark moves only after the caller changes
                // the state it passes back as currentGestureType.
                onClickGesture(PttTalkGestureType.HOLD_TO_TALK)
            },
            type = PttTalkGestureType.HOLD_TO_TALK,
            isSelected = currentGestureType == PttTalkGestureType.HOLD_TO_TALK
        )
        PttGestureItem(
            modifier = Modifier.clickable {
                onClickGesture(PttTalkGestureType.TAP_TO_TALK)
            },
            type = PttTalkGestureType.TAP_TO_TALK,
            isSelected = currentGestureType == PttTalkGestureType.TAP_TO_TALK
        )
    }
}

/**
 * The view model defaults to a Hilt-provided instance, and onBackButtonClick goes straight to the
 * toolbar's navigation button.
 */
@Composable
fun PttGestureSettingScreen(
    modifier: Modifier = Modifier,
    viewModel: PttGestureSettingViewModel = hiltViewModel(),
    onBackButtonClick: () -> Unit
) {
    // collectAsState subscribes to the StateFlow, so each updateGestureType call recomposes this
    // screen with the new selection.
    val pttGestureState = viewModel.getPttGestureState().collectAsState()
    val currentGestureType = pttGestureState.value

    Column(modifier = modifier.background(color = MaterialTheme.colorScheme.surface)) {
        AppToolbar(
            title = stringResource(id = R.string.ptt_title_gesture),
            navigationButtonType = ToolbarNavigationButtonType.TYPE_BACK,
            onNavigationClick = onBackButtonClick
        )
        Spacer(modifier = Modifier.height(12.dp))

        PttGestureOptions(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 0.dp),
            currentGestureType = currentGestureType
        ) {
            // This trailing lambda is onClickGesture; the view model both updates the flow and
            // saves the choice, and the UI keeps no local copy.
            viewModel.updateGestureType(it)
        }

        Spacer(modifier = Modifier.height(12.dp))

        Text(
            text = stringResource(id = R.string.ptt_title_gesture_guide),
            modifier = Modifier.padding(horizontal = 32.dp),
            color = MaterialTheme.colorScheme.tertiary,
            style = TextStyles.getBody12Regular()
        )
    }
}
