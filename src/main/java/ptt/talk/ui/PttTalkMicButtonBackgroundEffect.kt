/*
 * Draws a layered, animated background for a mic button, with every dp size scaled by a factor of
 * size divided by 360. The entry composable stacks three kinds of layer: a pulsing image, an image
 * that shrinks while it rotates, and seven fading copies placed at fixed points from the offset
 * list. A coroutine loop turns those copies on one at a time by publishing a new boolean array,
 * and each copy clears its own flag when its fade ends. All animations run in coroutines from
 * rememberCoroutineScope, so they stop when their composable leaves composition.
 */
package ptt.talk.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.scale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun PttTalkMicButtonBackgroundEffect(
    modifier: Modifier = Modifier,
    size: Float,
    showEffect: Boolean
) {
    // Returning before any remember call means hiding the effect drops all its state, so showing
    // it again restarts the cycle at index 0 with every flag false.
    if (!showEffect) {
        return
    }
    // For example, size 180 gives 0.5, so the 280x300 layers draw at 140x150 dp.
    val multiple = size / 360
    val scope = rememberCoroutineScope()
    // There is one flag per offset entry, so its length must match pttMicBgEffectOffsetList or
    // both the loop and the drawing index out of range.
    var effectShowArray = remember {
        mutableStateOf(
            arrayOf(
                false,
                false,
                false,
                false,
                false,
                false,
                false
            )
        )
    }
    var runnableIndex = remember {
        mutableIntStateOf(
            initialIndex
        )
    }
    // Keyed on Unit, so the loop starts once each time this enters composition; it never ends by
    // itself and is cancelled with the remembered scope.
    LaunchedEffect(Unit) {
        scope.launch {
            while (true) {
                // Replace the array so the state change is observed
                val effectShow = effectShowArray.value.copyOf().also {
                    it[runnableIndex.intValue] = true
                }
                effectShowArray.value = effectShow
                runnableIndex.intValue++
                delay(270L)
                // Flags are raised 270 ms apart, with the seventh at 1620 ms; after its wait the
                // index equals the list size at 1890 ms, so the loop pauses 1060 ms and raises
                // index 0 again at 2950 ms.
                if (runnableIndex.intValue == pttMicBgEffectOffsetList.size) {
                    delay(1060L)
                    runnableIndex.intValue = initialIndex
                }
            }
        }
    }
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        PttTalkMicButtonBgEffectFirstLayer(
            modifier = Modifier.align(Alignment.Center),
            multiple = multiple
        )
        PttTalkMicButtonBgEffectSecondLayer(
            modifier = Modifier.align(Alignment.Center),
            multiple = multiple
        )
        effectShowArray.value.forEachIndexed { index, effectShow ->
            PttTalkMicButtonBgEffectThirdLayer(
                modifier = Modifier.align(Alignment.TopStart),
                multiple = multiple,
                animated = effectShow,
                offset = pttMicBgEffectOffsetList[index],
                onAnimationEnded = remember(index) {
                    {
                        // This writes into the current array without assigning a new one, so no
                        // recomposition follows here; the false reaches the screen through the
                        // next copy the loop publishes, which removes that layer so it can restart
                        // when raised again.
                        effectShowArray.value[index] = false
                    }
                }
            )
        }
    }
}

@Composable
fun PttTalkMicButtonBgEffectFirstLayer(
    modifier: Modifier = Modifier,
    multiple: Float
) {
    val maxScale = 1.4f
    val scope = rememberCoroutineScope()
    // The value starts at 1.4, which each 3000 ms cycle begins and ends with, shrinking to 1 at
    // 1500 ms before growing back.
    val anim = remember { Animatable(maxScale) }
    LaunchedEffect(Unit) {
        scope.launch {
            // An infinite spec never completes, so this call suspends until the scope is
            // cancelled.
            anim.animateTo(
                targetValue = maxScale,
                animationSpec = infiniteRepeatable(
                    animation = keyframes {
                        durationMillis = 3000
                        1f at 1500
                        maxScale at 3000
                    }
                )
            )
        }
    }
    Image(
        painter = painterResource(id = R.drawable.talk_mic_button_background_effect_first_layer),
        contentDescription = null,
        modifier = modifier
            .size(280.dp * multiple, 300.dp * multiple)
            .scale(anim.value)
    )
}

@Composable
fun PttTalkMicButtonBgEffectSecondLayer(
    modifier: Modifier = Modifier,
    multiple: Float
) {
    val scope = rememberCoroutineScope()
    val anim = remember { Animatable(1f) }
    val rotation = remember { Animatable(0f) }
    LaunchedEffect(Unit) {
        scope.launch {
            // Each 3000 ms cycle dips the scale from 1 to 0.74 by 1970 ms and recovers in the last
            // 1030 ms.
            anim.animateTo(
                targetValue = 1f,
                animationSpec = infiniteRepeatable(
                    animation = keyframes {
                        durationMillis = 3000
                        0.74f at 1970
                        1f at 3000
                    }
                )
            )
        }
        // This runs alongside the scale in a second coroutine; each turn restarts at 0 after
        // reaching 360, which looks continuous because both angles match.
        scope.launch {
            rotation.animateTo(
                targetValue = 360f,
                animationSpec =
                infiniteRepeatable(
                    animation = tween(
                        durationMillis = 3000,
                        easing = LinearEasing
                    ) // 線性動畫
                )
            )
        }
    }
    Image(
        painter = painterResource(id = R.drawable.talk_mic_button_background_effect_second_layer),
        contentDescription = null,
        modifier = modifier
            .rotate(rotation.value)
            .size(300.dp * multiple)
            .scale(anim.value)
    )
}

@Composable
fun PttTalkMicButtonBgEffectThirdLayer(
    modifier: Modifier = Modifier,
    multiple: Float,
    animated: Boolean,
    offset: MicBgEffectOffset,
    onAnimationEnded: () -> Unit
) {
    // Leaving composition when not animated discards the remembered Animatable, so the next raise
    // starts a fresh fade from 0.
    if (!animated) {
        return
    }
    // Shift by half the 280x300 image so it is centered on the offset point
    val x = (offset.x - 140) * multiple
    // For example, offset (130, 153) at multiple 1 gives x -10 and y 3.
    val y = (offset.y - 150) * multiple
    val scope = rememberCoroutineScope()
    val anim = remember { Animatable(0f) }
    LaunchedEffect(Unit) {
        scope.launch {
            // The alpha fades in to 1 at 470 ms and out to 0 at 1330 ms, in one pass only.
            anim.animateTo(
                targetValue = 0f,
                animationSpec = keyframes {
                    durationMillis = 1330
                    1f at 470
                    0f at 1330
                }
            )
            // This runs only after the fade completes; if the scope is cancelled first, the flag
            // is not cleared here.
            onAnimationEnded()
        }
    }
    Image(
        painter = painterResource(id = R.drawable.talk_mic_button_background_effect_first_layer),
        contentDescription = null,
        modifier = modifier
            .size(280.dp * multiple, 300.dp * multiple)
            .offset(
                x = x.dp,
                y = y.dp
            )
            .alpha(anim.value)
    )
}

/**
 * These coordinates fit a size of 360 and are scaled by multiple in the third layer; the list size
 * also sets where the loop wraps.
 */
private val pttMicBgEffectOffsetList =
    listOf(
        MicBgEffectOffset(
            130,
            153
        ),
        MicBgEffectOffset(
            187,
            200
        ),
        MicBgEffectOffset(
            200,
            156
        ),
        MicBgEffectOffset(
            132,
            219
        ),
        MicBgEffectOffset(
            134,
            145
        ),
        MicBgEffectOffset(
            191,
            234
        ),
        MicBgEffectOffset(
            191,
            259
        )
    )

/**
 * The loop starts from this index and returns to it after each pause.
 */
const val initialIndex = 0

/**
 * Exposes the offsets through the read-only List type.
 */
fun getPttMicBgEffectOffsetList(): List<MicBgEffectOffset> = pttMicBgEffectOffsetList
