/*
 * Wraps two platform calls: one creates a TrackChangeEvent builder for a given track type, and the
 * other reads the top-right rounded corner from window insets.
 */
package app.playback;

import android.media.metrics.TrackChangeEvent;
import android.view.RoundedCorner;
import android.view.WindowInsets;

public final class PlatformApiHelper {

  public static TrackChangeEvent.Builder createTrackChangeBuilder(int trackType) {
    return new TrackChangeEvent.Builder(trackType);
  }

  public static RoundedCorner getTopRightRoundedCorner(WindowInsets insets) {
    return insets.getRoundedCorner(RoundedCorner.POSITION_TOP_RIGHT);
  }
}
