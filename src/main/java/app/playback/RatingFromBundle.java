/*
 * Rebuilds a Rating from a Bundle by reading an integer type tag and delegating to the CREATOR of
 * the matching subclass. It also acts as a ListenerSet event that delivers no data to listeners,
 * and it offers a helper that joins a prefix, an integer and a suffix into a message.
 */
package app.playback;

import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.HeartRating;
import com.google.android.exoplayer2.PercentageRating;
import com.google.android.exoplayer2.Rating;
import com.google.android.exoplayer2.StarRating;
import com.google.android.exoplayer2.ThumbRating;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.exoplayer2.util.Util;

public final class RatingFromBundle implements ListenerSet.Event, Bundleable.Creator {
  // Arguments are not retained.
  public RatingFromBundle(EventSink.Listener listener, Exception exception) {
  }

  public RatingFromBundle() {
  }

  @Override
  public void invoke(Object listener) {
      // Only checks that the listener is non-null.
      ((EventSink) listener).getClass();
  }

  public static String buildMessage(String prefix, int value, String suffix) {
    return new StringBuilder(prefix).append(value).append(suffix).toString();
  }

  @Override
  public final Bundleable fromBundle(Bundle bundle) {
      // Reads the type tag under the key made from field number 0. If the key is missing, the
      // result is -1, which falls through to the default branch.
      int ratingType = bundle.getInt(Util.intToStringMaxRadix(0), -1);
      switch (ratingType) {
          case 0:
              return (Rating) HeartRating.CREATOR.fromBundle(bundle);
          case 1:
              return (Rating) PercentageRating.CREATOR.fromBundle(bundle);
          case 2:
              return (Rating) StarRating.CREATOR.fromBundle(bundle);
          case 3:
              return (Rating) ThumbRating.CREATOR.fromBundle(bundle);
          default:
              // For example, a tag of 7 throws with the message "Unknown RatingType: 7".
              throw new IllegalArgumentException(buildMessage("Unknown RatingType: ", ratingType, ""));
      }
  }
}
