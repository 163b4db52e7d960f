/*
 * Shows a popup of actions for a long-pressed chat message, with an arrow above or below a grid of
 * menu cells. MessageLongTapMenu decides whether this message should show the popup and fades it
 * in with one shared alpha animation. That one alpha value drives the grid background, the arrow
 * tint, and every icon and label tint together, so all parts appear at the same rate. Each cell
 * runs the view model's action for its menu type and then asks for the popup to be dismissed.
 */
package app.chat.input

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.lifecycle.viewmodel.compose.viewModel
import app.theme.colorToken03
import app.theme.TextStyles
import com.rennedex.works.feature.message.chat.ui.data.ChatMessageUiState
import com.rennedex.works.feature.message.chat.ui.data.MessageLongTapArrowType
import com.rennedex.works.feature.message.chat.ui.data.MessageLongTapMenuInfo
import com.rennedex.works.feature.message.chat.ui.data.MessageLongTapMenuUiInfo
import com.rennedex.works.feature.message.chat.ui.data.MessageMenuType

/**
 * Each message row can call this, but the popup only appears when three things hold: the menu list
 * is non-empty, a long-clicked message number is set and equals this message's number, and a
 * non-zero start offset is known.
 */
@Composable
fun MessageLongTapMenu(
    modifier: Modifier = Modifier,
    viewModel: MessageLongTapMenuViewModel = viewModel(),
    chatMessage: ChatMessageUiState,
    messageLongTapMenuInfo: MessageLongTapMenuInfo,
    messageLongTapUiInfo: MessageLongTapMenuUiInfo,
    onDismissRequest: () -> Unit
) {
    if (messageLongTapMenuInfo.messageMenus.isNotEmpty()) {
        val longClickedMessageId = messageLongTapMenuInfo.longClickedMessageNo
        if (longClickedMessageId != null && longClickedMessageId == chatMessage.messageNo) {
            val startOffset = messageLongTapUiInfo.startOffset
            // IntOffset.Zero counts as "no position yet", so nothing is composed until a real
            // offset arrives.
            if (startOffset != IntOffset.Zero) {
                // The Animatable is remembered so recompositions keep its progress. LaunchedEffect
                // keyed on Unit runs once each time this branch enters composition, fading from 0
                // to 1 over 200 ms.
                val alpha = remember { Animatable(0f) }
                LaunchedEffect(key1 = Unit) {
                    alpha.animateTo(
                        targetValue = 1f,
                        animationSpec = tween(durationMillis = 200)
                    )
                }

                // The offset is applied from the top-start corner of the parent. A tap outside the
                // popup or a back press calls onDismissRequest.
                Popup(
                    offset = startOffset,
                    alignment = Alignment.TopStart,
                    onDismissRequest = onDismissRequest
                ) {

                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        if (messageLongTapUiInfo.arrowType == MessageLongTapArrowType.LOWER) {
                            MessageLongTapArrow(
                                arrowMargin = messageLongTapUiInfo.arrowMargin,
                                alpha = alpha.value,
                                isPointingUp = true
                            )
                        }

                        // The caller's modifier is applied to the grid, not to the popup's root
                        // column. Its background alpha follows the fade.
                        MessageMenuGrid(
                            modifier = modifier.background(
                                color = colorToken03.copy(alpha = alpha.value),
                                shape = RoundedCornerShape(8.dp)
                            ),
                            maxColumnCount = messageLongTapUiInfo.maxColumnCount,
                            menus = messageLongTapMenuInfo.messageMenus,
                            content = { menu ->
                                MessageMenuItem(
                                    alpha = alpha.value,
                                    onDismissRequest = onDismissRequest,
                                    type = menu,
                                    onMenuClick = { viewModel.handleMenuAction(chatMessage, menu) })
                            }
                        )

                        if (messageLongTapUiInfo.arrowType == MessageLongTapArrowType.UPPER) {
                            MessageLongTapArrow(
                                arrowMargin = messageLongTapUiInfo.arrowMargin,
                                alpha = alpha.value,
                                isPointingUp = false
                            )
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun MessageLongTapArrow(
    modifier: Modifier = Modifier,
    arrowMargin: Int,
    alpha: Float,
    isPointingUp: Boolean
) {
    // arrowMargin is in pixels. It is converted to dp and then 16 dp is subtracted to get the
    // leading space before the arrow. For example, at density 2.0 a margin of 100 px becomes 50 dp
    // minus 16 dp, giving 34 dp.
    val arrowMarginInDp = LocalDensity.current.run {
        arrowMargin.toDp()
    } - 16.dp
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(modifier = Modifier.width(arrowMarginInDp))
        // One drawable is used for both directions. It is left as drawn for pointing up and
        // rotated 180 degrees for pointing down.
        Image(
            modifier = modifier.rotate(if (isPointingUp) 0f else 180f),
            painter = painterResource(R.drawable.ic_note_backslant),
            contentDescription = null,
            colorFilter = ColorFilter.tint(colorToken03.copy(alpha = alpha))
        )
    }
}

@Composable
private fun MessageMenuItem(
    modifier: Modifier = Modifier,
    alpha: Float,
    onDismissRequest: () -> Unit,
    type: MessageMenuType,
    onMenuClick: () -> Unit
) {
    // Every cell has the same fixed 74 by 64 dp size, whatever its label length.
    Column(
        modifier = modifier
            .size(width = 74.dp, height = 64.dp)
            .clickable {
                // The action runs before the dismiss callback, so the view model receives the
                // message before the popup is removed.
                onMenuClick()
                onDismissRequest()
            },
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        // The icon and label both come from the menu type's resources and share the fading
        // onSurface tint.
        Image(
            painter = painterResource(id = type.iconRes),
            contentDescription = null,
            colorFilter = ColorFilter.tint(
                MaterialTheme.colorScheme.onSurface.copy(alpha = alpha)
            )
        )

        Spacer(modifier = Modifier.height(6.dp))

        Text(
            text = stringResource(id = type.labelRes),
            style = TextStyles.getBody10Regular(),
            color = MaterialTheme.colorScheme.onSurface.copy(alpha = alpha)
        )
    }
}
