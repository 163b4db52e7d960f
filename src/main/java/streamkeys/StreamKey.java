/*
 * Identifies one track by period, group and track index and carries that triple across processes
 * through Parcel or Bundle. Ordering, equality and hashing all use the three indices in that
 * order, and the parcel constructor must read them in the order writeToParcel writes them. The
 * Bundle keys are the base-36 strings of 0, 1 and 2, which are "0", "1" and "2".
 */
package streamkeys;

import android.os.Parcel;
import android.os.Parcelable;

import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.util.Util;

@Deprecated
public final class StreamKey implements Comparable<StreamKey>, Parcelable, Bundleable {
    public static final Parcelable.Creator<StreamKey> CREATOR;
    public static final String FIELD_GROUP_INDEX;
    public static final String FIELD_PERIOD_INDEX;
    public static final String FIELD_TRACK_INDEX;
    public final int groupIndex;
    public final int periodIndex;
    public final int trackIndex;

    static {
        // Rebuilds each key through the parcel constructor, which reads the three ints in write
        // order.
        CREATOR = new Parcelable.Creator<StreamKey>() {
            @Override // android.os.Parcelable.Creator
            public final StreamKey createFromParcel(Parcel parcel) {
                return new StreamKey(parcel);
            }

            @Override // android.os.Parcelable.Creator
            public final StreamKey[] newArray(int size) {
                return new StreamKey[size];
            }
        };
        final int version = Util.SDK_INT;
        FIELD_PERIOD_INDEX = Integer.toString(0, 36);
        FIELD_GROUP_INDEX = Integer.toString(1, 36);
        FIELD_TRACK_INDEX = Integer.toString(2, 36);
    }

    public StreamKey(int periodIndex, int groupIndex, int trackIndex) {
        this.periodIndex = periodIndex;
        this.groupIndex = groupIndex;
        this.trackIndex = trackIndex;
    }

    @Override // java.lang.Comparable
    public final int compareTo(StreamKey streamKey) {
        StreamKey other = streamKey;

        int compare;
        // Period decides first, then group, then track; 0.1.2 against 0.1.5 returns 2 - 5 = -3.
        int periodCompare = this.periodIndex - other.periodIndex;
        if (periodCompare != 0) {
            return periodCompare;
        } else {
            compare = this.groupIndex - other.groupIndex;
        }
        if (compare != 0) {
            return compare;
        } else {
            compare = this.trackIndex - other.trackIndex;
        }
        return compare;
    }

    @Override
    public final Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt(FIELD_PERIOD_INDEX, this.periodIndex);
        bundle.putInt(FIELD_GROUP_INDEX, this.groupIndex);
        bundle.putInt(FIELD_TRACK_INDEX, this.trackIndex);
        return bundle;
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Requires the exact class, so only another StreamKey with matching indices is equal.
        if (o == null || StreamKey.class != o.getClass()) {
            return false;
        }
        StreamKey streamKey = (StreamKey) o;
        return this.periodIndex == streamKey.periodIndex && this.groupIndex == streamKey.groupIndex && this.trackIndex == streamKey.trackIndex;
    }

    @Override
    public final int hashCode() {
        // Example: 1.2.3 hashes to (1 * 31 + 2) * 31 + 3 = 1026.
        return (((this.periodIndex * 31) + this.groupIndex) * 31) + this.trackIndex;
    }

    @Override
    public final String toString() {
        // Gives dotted text such as "1.2.3".
        return this.periodIndex + "." + this.groupIndex + "." + this.trackIndex;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        // The write order here must match the read order in the parcel constructor.
        parcel.writeInt(this.periodIndex);
        parcel.writeInt(this.groupIndex);
        parcel.writeInt(this.trackIndex);
    }

    public StreamKey(Parcel parcel) {
        this.periodIndex = parcel.readInt();
        this.groupIndex = parcel.readInt();
        this.trackIndex = parcel.readInt();
    }
}
