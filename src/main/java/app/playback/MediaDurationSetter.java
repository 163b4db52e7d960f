/*
 * Sets the media duration, in milliseconds, on a PlaybackMetrics builder that the caller supplies.
 */
package app.playback;

import android.media.metrics.PlaybackMetrics;

public final class MediaDurationSetter {
  public static void applyMediaDurationMillis(PlaybackMetrics.Builder builder, long durationMillis) {
    builder.setMediaDurationMillis(durationMillis);
  }
}
