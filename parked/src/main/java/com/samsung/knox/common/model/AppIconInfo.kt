/*
 * Carries an app icon's label, bitmap bytes, position and suspended flag across a Parcel. The
 * Parcel constructor must read fields in exactly the order writeToParcel writes them, and CREATOR
 * lets Android rebuild instances and arrays from a parcel.
 */
package com.samsung.knox.common.model

import android.os.Parcel
import android.os.Parcelable

class AppIconInfo(
    private val activityName: String = "",
    val label: String = "",
    val bitmapData: ByteArray = ByteArray(0),
    val position: Int = 0,
    val isSuspended: Boolean = false
) : Parcelable {
    /**
     * Reads fields back in writeToParcel's order; a null string or byte array throws
     * IllegalArgumentException rather than building a partial object. readBoolean and writeBoolean
     * need API level 29 or later.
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

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(activityName)
        parcel.writeString(label)
        parcel.writeByteArray(bitmapData)
        parcel.writeInt(position)
        parcel.writeBoolean(isSuspended)
    }

    /**
     * Prints only the byte count of bitmapData, never its contents.
     */
    override fun toString(): String {
        return "AppIconInfo{" +
                "activityName[$activityName], " +
                "label[$label], " +
                "bitmapData size[${bitmapData.size}], " +
                "position[$position], " +
                "isSuspended[$isSuspended]" +
                "}"
    }

    companion object CREATOR : Parcelable.Creator<AppIconInfo> {
        override fun createFromParcel(parcel: Parcel): AppIconInfo {
            return AppIconInfo(parcel)
        }

        /**
         * The slots start as null and are filled in by the caller.
         */
        override fun newArray(size: Int): Array<AppIconInfo?> {
            return arrayOfNulls(size)
        }
    }
}
