/*
 * Writes the given playback type into a PlaybackMetrics builder that the caller supplies.
 */
package app.playback;

import android.media.metrics.PlaybackMetrics;

public final class PlaybackTypeSetter {
  public static void applyPlaybackType(PlaybackMetrics.Builder builder, int playbackType) {
    builder.setPlaybackType(playbackType);
  }
}
