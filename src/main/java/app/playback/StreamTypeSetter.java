/*
 * Writes the given stream type into a PlaybackMetrics builder that the caller supplies.
 */
package app.playback;

import android.media.metrics.PlaybackMetrics;

public final class StreamTypeSetter {
  public static void applyStreamType(PlaybackMetrics.Builder builder, int streamType) {
    builder.setStreamType(streamType);
  }
}
