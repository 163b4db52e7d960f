/*
 * Describes one shared file by URI, MIME type, name, size, dimensions and record time, and carries
 * it across Android parcels. The secondary constructor fills metadata from the URI, while
 * writeToParcel and CREATOR write and restore the fields in one fixed order.
 */
package com.rennedex.works.feature.message.chat.data.cloud

import android.content.Context
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import app.chat.fileinfo.AttachmentInfo

data class ExternalShareFileItem(
    var uri: Uri,
    var mimeType: String?,
    var filename: String?,
    var size: Long,
    var width: Float = 0f,
    var height: Float = 0f,
    var recordtime: String? = ""
) : Parcelable {
    /**
     * Calls AttachmentInfo.fromUri three times, once per field; width, height and recordtime keep
     * their defaults of 0f, 0f and an empty string.
     */
    constructor(uri: Uri, context: Context) : this(
        uri,
        AttachmentInfo.fromUri(context, uri).mimeType,
        AttachmentInfo.fromUri(context, uri).fileName,
        AttachmentInfo.fromUri(context, uri).fileSize
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The write order here must match the read order in createFromParcel, since a Parcel
        // stores no field names.
        parcel.writeParcelable(uri, flags)
        parcel.writeString(mimeType)
        parcel.writeString(filename)
        parcel.writeLong(size)
        parcel.writeFloat(width)
        parcel.writeFloat(height)
        parcel.writeString(recordtime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ExternalShareFileItem> {
        override fun createFromParcel(parcel: Parcel): ExternalShareFileItem {
            return ExternalShareFileItem(
                parcel.readParcelable<Uri>(ExternalShareFileItem::class.java.classLoader)!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readLong(),
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ExternalShareFileItem?> {
            return arrayOfNulls(size)
        }
    }
}
