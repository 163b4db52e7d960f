/*
 * Holds one embedded picture from media metadata: its type code, MIME type, description, width,
 * height, color depth, color count and raw image bytes. Instances come either from parse, which
 * reads a length-prefixed binary layout, or from a Parcel, and writeToParcel writes the fields
 * back in the same order the Parcel constructor reads them. populateMediaMetadata hands the bytes
 * and the type code to an ExoPlayer MediaMetadata builder, and equality and hashing cover every
 * field, comparing the image bytes by content.
 */
package app.metadata2;

import hashing.HashCombiner;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.util.Util;
import com.google.common.base.Charsets;


import java.util.Arrays;

@Deprecated
public final class PictureFrame implements Metadata.Entry {
    public static final Parcelable.Creator<PictureFrame> CREATOR = new Parcelable.Creator() {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            return new PictureFrame(parcel);
        }

        @Override
        public final Object[] newArray(int i) {
            return new PictureFrame[i];
        }
    };
    public final int pictureType;
    public final String mimeType;
    public final String description;
    public final int width;
    public final int height;
    public final int colorDepth;
    public final int colorCount;
    public final byte[] pictureData;

    public PictureFrame(int pictureType, String mimeType, String description, int width, int height, int colorDepth, int colorCount, byte[] pictureData) {
        this.pictureType = pictureType;
        this.mimeType = mimeType;
        this.description = description;
        this.width = width;
        this.height = height;
        this.colorDepth = colorDepth;
        this.colorCount = colorCount;
        this.pictureData = pictureData;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one order without the
     * other would load values into the wrong fields.
     */
    public PictureFrame(Parcel parcel) {
        this.pictureType = parcel.readInt();
        String readString = parcel.readString();
        // Reads a static field; the value is not used.
        int unusedValue = Util.SDK_INT;
        this.mimeType = readString;
        this.description = parcel.readString();
        this.width = parcel.readInt();
        this.height = parcel.readInt();
        this.colorDepth = parcel.readInt();
        this.colorCount = parcel.readInt();
        this.pictureData = parcel.createByteArray();
    }

    /**
     * Each string is preceded by a 4-byte length: the MIME type is decoded as US-ASCII and the
     * description as UTF-8. Four ints follow, then a byte count and that many picture bytes. For
     * example, a MIME length of 10 consumes the next 10 bytes as the MIME type. A negative picture
     * length makes the array allocation throw NegativeArraySizeException.
     */
    public static PictureFrame parse(ParsableByteArray buffer) {
        int pictureType = buffer.readInt();
        String mimeType = buffer.readString(buffer.readInt(), Charsets.US_ASCII);
        String description = buffer.readString(buffer.readInt(), Charsets.UTF_8);
        int width = buffer.readInt();
        int height = buffer.readInt();
        int colorDepth = buffer.readInt();
        int colorCount = buffer.readInt();
        int pictureDataLength = buffer.readInt();
        byte[] pictureData = new byte[pictureDataLength];
        buffer.readBytes(pictureData, 0, pictureDataLength);
        return new PictureFrame(pictureType, mimeType, description, width, height, colorDepth, colorCount, pictureData);
    }

    @Override
    public final int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean result = false;
        if (this == obj) {
            return true;
        }
        if (obj != null && PictureFrame.class == obj.getClass()) {
            PictureFrame pictureFrame = (PictureFrame) obj;
            // Every field takes part, and the image bytes are compared element by element rather
            // than by array identity.
            if (this.pictureType == pictureFrame.pictureType && this.mimeType.equals(pictureFrame.mimeType) && this.description.equals(pictureFrame.description) && this.width == pictureFrame.width && this.height == pictureFrame.height && this.colorDepth == pictureFrame.colorDepth && this.colorCount == pictureFrame.colorCount && Arrays.equals(this.pictureData, pictureFrame.pictureData)) {
                result = true;
            }
            return result;
        }
        return false;
    }

    @Override
    public final void populateMediaMetadata(MediaMetadata.Builder builder) {
        builder.maybeSetArtworkData(this.pictureData, this.pictureType);
    }

    @Override
    public final int hashCode() {
        // Starts from 527 + pictureType times 31 and folds in the MIME type and description
        // through HashCombiner. It then adds width, height, colorDepth and colorCount, multiplying
        // by 31 after each, and finally adds the content hash of the bytes. It uses the same
        // fields as equals, so equal frames hash alike.
        return Arrays.hashCode(this.pictureData) + ((((((((HashCombiner.combine(this.description, HashCombiner.combine(this.mimeType, (527 + this.pictureType) * 31, 31), 31) + this.width) * 31) + this.height) * 31) + this.colorDepth) * 31) + this.colorCount) * 31);
    }

    @Override
    public final String toString() {
        // Gives only the MIME type and description; dimensions and bytes are left out.
        return "Picture: mimeType=" + this.mimeType + ", description=" + this.description;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.pictureType);
        parcel.writeString(this.mimeType);
        parcel.writeString(this.description);
        parcel.writeInt(this.width);
        parcel.writeInt(this.height);
        parcel.writeInt(this.colorDepth);
        parcel.writeInt(this.colorCount);
        parcel.writeByteArray(this.pictureData);
    }
}
