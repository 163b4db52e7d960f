/*
 * Turns ad playback state into a Bundle. AdPlaybackInfo writes every group's own bundle into one
 * list, plus the resume position, content duration and removed-group count, each under a fixed
 * key. AdGroupInfo wraps the player's AdGroup and both writes and reads it through the AdGroup's
 * own bundle form, so a group passes through the player's format both ways.
 */
package ads;

import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;

/**
 * Ad playback state as read back from a Bundle: the ad groups, the resume position, the content
 * duration and how many groups were removed. Uses the same keys as the player's own
 * AdPlaybackState bundle.
 */
public final class AdPlaybackInfo implements Bundleable {
    /**
     * The keys are the field numbers 1 to 4 rendered by Util.intToStringMaxRadix; any reader must
     * look the values up through these same constants.
     */
    public static final String FIELD_AD_GROUPS = Util.intToStringMaxRadix(1);
    public static final String FIELD_AD_RESUME_POSITION_US = Util.intToStringMaxRadix(2);
    public static final String FIELD_CONTENT_DURATION_US = Util.intToStringMaxRadix(3);
    public static final String FIELD_REMOVED_AD_GROUP_COUNT = Util.intToStringMaxRadix(4);

    public final AdGroupInfo[] adGroups;
    public final long adResumePositionUs;
    public final long contentDurationUs;
    public final int removedAdGroupCount;

    /**
     * Stores the caller's array itself, not a copy, so later changes to its elements show up in
     * toBundle.
     */
    public AdPlaybackInfo(AdGroupInfo[] adGroups, long adResumePositionUs, long contentDurationUs, int removedAdGroupCount) {
        this.adGroups = adGroups;
        this.adResumePositionUs = adResumePositionUs;
        this.contentDurationUs = contentDurationUs;
        this.removedAdGroupCount = removedAdGroupCount;
    }

    @Override
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        ArrayList<Bundle> groups = new ArrayList<>();
        // Each group becomes a nested Bundle, kept in array order; an empty array writes an empty
        // list.
        for (AdGroupInfo group : adGroups) {
            groups.add(group.toBundle());
        }
        bundle.putParcelableArrayList(FIELD_AD_GROUPS, groups);
        bundle.putLong(FIELD_AD_RESUME_POSITION_US, adResumePositionUs);
        bundle.putLong(FIELD_CONTENT_DURATION_US, contentDurationUs);
        bundle.putInt(FIELD_REMOVED_AD_GROUP_COUNT, removedAdGroupCount);
        return bundle;
    }

    /**
     * One ad group, read with the player's AdGroup creator.
     */
    public static final class AdGroupInfo implements Bundleable {
        /**
         * Reads a group back with the player's AdGroup creator, which is the inverse of toBundle
         * below.
         */
        public static final Bundleable.Creator<AdGroupInfo> CREATOR =
                bundle -> new AdGroupInfo(AdPlaybackState.AdGroup.CREATOR.fromBundle(bundle));

        public final AdPlaybackState.AdGroup group;

        public AdGroupInfo(AdPlaybackState.AdGroup group) {
            this.group = group;
        }

        @Override
        public Bundle toBundle() {
            return group.toBundle();
        }
    }
}
