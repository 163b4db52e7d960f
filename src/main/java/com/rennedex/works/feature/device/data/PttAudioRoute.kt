/*
 * Pairs each audio output with a string resource, and resolves it to text only inside composition.
 */
package com.rennedex.works.feature.device.data

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.rennedex.works.feature.device.R

/** Where the channel's audio plays (AudioRouteManager chooses it). */
enum class PttAudioRoute(@StringRes private val labelRes: Int) {
    SPEAKER(R.string.audio_route_speaker),
    EARPIECE(R.string.audio_route_earpiece),
    BLUETOOTH(R.string.audio_route_bluetooth);

    /**
     * This must be called from a composable, since stringResource reads the resources of the
     * current composition.
     */
    @Composable
    fun label(): String = stringResource(labelRes)
}
