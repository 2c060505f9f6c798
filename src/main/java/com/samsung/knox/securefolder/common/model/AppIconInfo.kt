/*
 * Parcelable holder for one app icon: activity name, label, raw bitmap bytes, position and
 * suspended flag. writeToParcel and the Parcel constructor are two halves of one format. The
 * constructor must read fields in exactly the order they were written, or values shift into the
 * wrong slots. CREATOR is the entry point Android uses to rebuild instances from a Parcel.
 */
package com.samsung.knox.securefolder.common.model

import android.os.Parcel
import android.os.Parcelable

class AppIconInfo(
    private val activityName: String = "",
    val label: String = "",
    val bitmapData: ByteArray = byteArrayOf(),
    val position: Int = 0,
    val isSuspended: Boolean = false
) : Parcelable {

    /**
     * A null string or byte array read from the parcel throws IllegalArgumentException rather than
     * becoming an empty default.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: throw IllegalArgumentException("activityName value is error!"),
        parcel.readString() ?: throw IllegalArgumentException("label value is error!"),
        parcel.createByteArray() ?: throw IllegalArgumentException("bitmapData value is error!"),
        parcel.readInt(),
        parcel.readBoolean()
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Logs only the bitmap length, not its bytes.
     */
    override fun toString(): String {
        var result = "AppIconInfo{"
        result += "activityName["+ activityName + "], "
        result += "label[" + label + "], "
        result += "bitmapData size["+ bitmapData.size + "], "
        result += "position[" + position + "], "
        result += "isSuspended[" + isSuspended + "]"
        result +="}"

        return result
    }

    /**
     * Field order here must stay in step with the Parcel constructor above.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(activityName)
            writeString(label)
            writeByteArray(bitmapData)
            writeInt(position)
            writeBoolean(isSuspended)
        }
    }

    /**
     * Naming the companion CREATOR produces the static CREATOR field that Parcelable lookup
     * expects.
     */
    companion object CREATOR : Parcelable.Creator<AppIconInfo> {
        override fun createFromParcel(parcel: Parcel): AppIconInfo {
            return AppIconInfo(parcel)
        }

        override fun newArray(size: Int): Array<AppIconInfo?> {
            return arrayOfNulls(size)
        }
    }
}
