/*
 * Returns a new PlaybackStateEvent builder on each call, with no fields set.
 */
package app.playback;

import android.media.metrics.PlaybackStateEvent;

public final class PlaybackStateBuilderFactory {
  public static PlaybackStateEvent.Builder createPlaybackStateBuilder() {
    return new PlaybackStateEvent.Builder();
  }
}
