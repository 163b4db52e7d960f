/*
 * Draws the push-to-talk control for the current talk state. The dispatcher sends Standby and
 * MySelfTalking to an animated mic button, and sends OtherMemberTalking and TtsTalking to the
 * speaking member's profile button. The mic button sizes itself from its width on a grid set by
 * its button type. Its scale eases down while the user talks and back up in standby. A background
 * effect and a small canvas are layered over it. MicButtonLayout uses the same sizing with no
 * animation, gestures or effect.
 */
package ptt.talk.ui

import androidx.annotation.DrawableRes
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import androidx.compose.ui.zIndex
import kotlinx.coroutines.launch
import com.rennedex.works.feature.ptt.data.PttTalkUiState
import com.rennedex.works.feature.ptt.ui.talk.PTTTalkMicButtonType
import app.commonui.clickable
import app.profile.ProfileView
import app.theme.ColorSets
import app.theme.colorToken03
import app.theme.colorToken06

/**
 * Standby and MySelfTalking share one center main mic button, so the press and release callbacks
 * stay wired in both states. The profile states only get the profile callback. Any other state
 * emits nothing.
 */
@Composable
fun PttTalkMicButton(
    modifier: Modifier = Modifier,
    state: PttTalkUiState,
    onPressMicButton: () -> Unit,
    onPressProfileButton: () -> Unit,
    onReleaseMicButton: () -> Unit
) {
    when (state) {
        PttTalkUiState.Standby,
        is PttTalkUiState.MySelfTalking -> PttTalkMicButton(
            modifier = modifier,
            type = PTTTalkMicButtonType.CENTER_MAIN_BUTTON,
            state = state,
            onPressMicButton = onPressMicButton,
            onReleaseMicButton = onReleaseMicButton
        )

        is PttTalkUiState.OtherMemberTalking,
        is PttTalkUiState.TtsTalking -> OtherMemberProfileButton(
            modifier = modifier,
            state = state,
            onPressProfileButton = onPressProfileButton
        )

        else -> {}
    }
}

/**
 * Draws a static mic with a plain colorToken03 circle and a colorToken06 icon tint. There is no
 * gradient, scaling, gesture handling or effect.
 */
@Composable
fun MicButtonLayout(
    modifier: Modifier = Modifier,
    type: PTTTalkMicButtonType
) {
    BoxWithConstraints(
        modifier = modifier
    ) {
        // One grid unit is maxWidth divided by type.backgroundSize. The circle is that unit times
        // type.foregroundSize.
        val centerOutSideSize = maxWidth / type.backgroundSize
        MicIconImage(
            boxModifier = Modifier
                .size(centerOutSideSize * type.foregroundSize)
                .background(colorToken03, CircleShape)
                .align(Alignment.Center),
            iconModifier = Modifier.size(type.micImageSize.dp, type.micImageSize.dp),
            iconRes = 2131231033,
            colorFilter = ColorFilter.tint(colorToken06)
        )
    }
}

/**
 * The box modifier carries size, shape, background and input. The icon modifier only sizes the
 * image. With a null contentDescription, the image adds no accessibility label.
 */
@Composable
fun MicIconImage(
    boxModifier: Modifier = Modifier,
    iconModifier: Modifier = Modifier,
    @DrawableRes iconRes: Int,
    colorFilter: ColorFilter
) {
    Box(
        modifier = boxModifier,
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = iconModifier,
            colorFilter = colorFilter
        )
    }
}


/**
 * Draws the animated, touchable mic button. Its circle and icon both follow one remembered scale
 * factor.
 */
@Composable
fun PttTalkMicButton(
    modifier: Modifier = Modifier,
    type: PTTTalkMicButtonType,
    state: PttTalkUiState,
    onPressMicButton: () -> Unit,
    onReleaseMicButton: () -> Unit
) {
    // 펄스 크기를 위한 상태
    val coroutineScope = rememberCoroutineScope()
    // Remembered so the scale survives recomposition and starts at full size. Reading scale.value
    // in the size modifiers recomposes every animation frame.
    val scale = remember { Animatable(1f) }
    // Colors are resolved from resources on each composition, so they follow the current
    // configuration.
    val gradientColors = ColorSets.getGradientColorSet().map { colorResource(it) }
    // The sweep stroke fades from 17% alpha to fully transparent around the circle.
    val strokeBrushColors = listOf(colorResource(2131099715).copy(alpha = 0.17f), colorResource(2131099716).copy(alpha = 0f))
    val shadowColor = colorResource(id = 2131099868).copy(alpha = 0.25f)

    // Keyed on state, so the effect restarts on every state change. Animations run on the
    // composable's scope, and a newer animateTo on the same Animatable cancels the running one, so
    // the latest target wins. For example, a 200.dp circle shrinks to about 181.8.dp over 500 ms.
    LaunchedEffect(state) {
        if (state is PttTalkUiState.MySelfTalking) {
            coroutineScope.launch {
                scale.animateTo(
                    0.9091f, animationSpec = tween(
                        durationMillis = 500
                    )
                )
            }
        } else if (state is PttTalkUiState.Standby) {
            // the shrink-back animation is started from a further launch on the same scope
            coroutineScope.launch {
                coroutineScope.launch {
                    scale.animateTo(
                        1f, animationSpec = tween(
                            durationMillis = 500
                        )
                    )
                }
            }
        }
    }

    BoxWithConstraints(
        modifier = modifier
    ) {
        // Uses the same grid unit as MicButtonLayout, so both variants match in size at full
        // scale.
        val centerOutSideSize = maxWidth / type.backgroundSize
        //센터버튼 크기
        val micButtonContainerSize = centerOutSideSize * type.foregroundSize
        // Size comes first, so border, shadow and background all follow the scaled circle. zIndex
        // 1 keeps it above the effect that is declared later.
        MicIconImage(
            boxModifier = Modifier
                .size(micButtonContainerSize * scale.value)
                .aspectRatio(1f)
                .align(Alignment.Center)
                .zIndex(1f)
                .border(
                    width = 1.5f.dp,
                    brush = Brush.sweepGradient(strokeBrushColors),
                    shape = CircleShape
                )
                .shadow(
                    elevation = 20.dp,
                    shape = CircleShape,
                    ambientColor = shadowColor,
                    spotColor = shadowColor
                )
                .background(brush = Brush.sweepGradient(gradientColors), shape = CircleShape)
                //touch 해제 분기
                .pointerInput(Unit, remember(onPressMicButton, onReleaseMicButton) {
                    // The handler is rebuilt only when one of the two callbacks changes.
                    MicButtonGestureHandler(onPressMicButton, onReleaseMicButton)
                }),
            iconModifier = Modifier.size(type.micImageSize.dp * scale.value, type.micImageSize.dp * scale.value),
            iconRes = state.micDrawableRes,
            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary)
        )
        // && binds tighter than ||. A center button shows the effect in any non-Standby state, and
        // a mini button only while MySelfTalking. For example, CENTER with Standby gives false,
        // and BOTTOM_MINI with MySelfTalking gives true.
        PttTalkMicButtonBackgroundEffect(
            modifier = Modifier.fillMaxSize(),
            size = maxWidth.value,
            showEffect = type == PTTTalkMicButtonType.CENTER_MAIN_BUTTON && state != PttTalkUiState.Standby ||
                type == PTTTalkMicButtonType.BOTTOM_MINI_BUTTON && state is PttTalkUiState.MySelfTalking
        )
        // An 8.dp canvas is centered over the button and drawn by MicIconCanvasDrawer.
        Canvas(
            modifier = Modifier
                .size(8.dp)
                .align(Alignment.Center),
            onDraw = MicIconCanvasDrawer
        )
    }
}


/**
 * Shows the talking member's profile with the background effect. A tap anywhere in the box calls
 * onPressProfileButton.
 */
@Composable
fun OtherMemberProfileButton(
    modifier: Modifier = Modifier,
    state: PttTalkUiState,
    onPressProfileButton: () -> Unit
) {
    // A TtsTalking state with a null member returns early, as do all other states, so nothing is
    // drawn.
    val profileInfo = when (state) {
        is PttTalkUiState.OtherMemberTalking -> state.member
        is PttTalkUiState.TtsTalking -> state.member ?: return
        else -> return
    }
    BoxWithConstraints(
        modifier = modifier
            .clickable { onPressProfileButton() },
        contentAlignment = Alignment.Center
    ) {
        // Width is split into 360 units, and the profile takes 220 of them. A 360.dp width gives
        // 220.dp, and 180.dp gives 110.dp.
        val containerSize = maxWidth / 360f
        ProfileView(
            modifier = Modifier
                .size(220f * containerSize)
                .aspectRatio(1f)
                .zIndex(1f)
                .align(Alignment.Center),
            uuid = profileInfo.userId.toString(),
            photoPath = profileInfo.photoHash,
            thumbnail = false,
            name = profileInfo.displayName,
        )
        // showEffect is always true here, because only OtherMemberTalking and TtsTalking get past
        // the early return.
        PttTalkMicButtonBackgroundEffect(
            modifier = Modifier,
            size = maxWidth.value,
            showEffect = state != PttTalkUiState.Standby
        )
    }
}
