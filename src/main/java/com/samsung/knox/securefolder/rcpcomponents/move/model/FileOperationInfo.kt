/*
 * Carries the settings of one file operation between components. It can be rebuilt from a Parcel
 * or from a Bundle of named extras. Both secondary constructors feed the primary constructor and
 * replace missing values with defaults, so no property is null after construction. writeToParcel
 * and the Parcel constructor must stay in the same field order, while the Bundle constructor uses
 * its own key names. CREATOR lets the Android framework rebuild instances from a Parcel.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.model

import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.samsung.knox.securefolder.common.wrapper.android.UriWrapper
import java.util.ArrayList
import org.koin.core.component.KoinComponent

class FileOperationInfo(
    val task: String,
    val srcContainerId: Int,
    val destContainerId: Int,
    val srcFilePaths: ArrayList<String>,
    val destFilePaths: ArrayList<String>,
    val unlimitedMoveUri: Uri,
    var totalCount: Int,
    val isUseFile: Boolean,
    var sessionId: Long,
    val srcFilePath: String,
    val destFilePath: String,
    val srcClassName: String,
    val requestApp: Int,
) : Parcelable, KoinComponent {
    private val translatedDestFilePaths = ArrayList<String>()

    /**
     * Reads fields in exactly the order writeToParcel writes them. A null task becomes
     * "TASK_UNKNOWN", null path and class strings become empty strings, null lists become empty
     * lists, and a null Uri is replaced by the result of UriWrapper.createEmptyUri().
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "TASK_UNKNOWN",
        parcel.readInt(),
        parcel.readInt(),
        parcel.readArrayList(String::class.java.classLoader, String::class.java) ?: arrayListOf(),
        parcel.readArrayList(String::class.java.classLoader, String::class.java) ?: arrayListOf(),
        parcel.readParcelable(Uri::class.java.classLoader, Uri::class.java) ?: UriWrapper.createEmptyUri(),
        parcel.readInt(),
        parcel.readBoolean(),
        parcel.readLong(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
    )

    /**
     * Three keys differ from the property names: "fileCount" fills totalCount, "isFileCreated"
     * fills isUseFile and "sourceClassName" fills srcClassName. Absent numeric and boolean keys
     * give Bundle's defaults of 0, 0L and false, so a bundle without "sessionId" yields sessionId
     * 0.
     */
    constructor(bundle: Bundle) : this(
        bundle.getString("task", "TASK_UNKNOWN"),
        bundle.getInt("srcContainerId"),
        bundle.getInt("destContainerId"),
        bundle.getStringArrayList("srcFilePaths") ?: arrayListOf(),
        bundle.getStringArrayList("destFilePaths") ?: arrayListOf(),
        bundle.getParcelable("unlimitedMoveUri", Uri::class.java) ?: UriWrapper.createEmptyUri(),
        bundle.getInt("fileCount"),
        bundle.getBoolean("isFileCreated"),
        bundle.getLong("sessionId"),
        bundle.getString("srcFilePath", ""),
        bundle.getString("destFilePath", ""),
        bundle.getString("sourceClassName", ""),
        bundle.getInt("requestApp")
    )

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String = buildString {
        append("RestoreApp {")
        append("task[$task], ")
        append("srcContainerId[$srcContainerId], ")
        append("destContainerId[$destContainerId], ")
        append("srcFilePaths[$srcFilePaths], ")
        append("destFilePaths[$destFilePaths], ")
        append("unlimitedMoveUri[$unlimitedMoveUri], ")
        append("totalCount[$totalCount], ")
        append("isUseFile[$isUseFile], ")
        append("sessionId[$sessionId], ")
        append("srcFilePath[$srcFilePath], ")
        append("destFilePath[$destFilePath], ")
        append("srcClassName[$srcClassName], ")
        append("requestApp[$requestApp]")
        append("}")
    }

    /**
     * Adding or reordering a field here needs the same change at the same position in the Parcel
     * constructor. Otherwise every later value is read as the wrong field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Written in the same format the Parcel constructor reads back
        with(parcel) {
            writeString(task)
            writeInt(srcContainerId)
            writeInt(destContainerId)
            // writeList stores each element with a type tag, which readArrayList with the String
            // class decodes on the reading side.
            writeList(srcFilePaths)
            writeList(destFilePaths)
            writeParcelable(unlimitedMoveUri, flags)
            writeInt(totalCount)
            writeBoolean(isUseFile)
            writeLong(sessionId)
            writeString(srcFilePath)
            writeString(destFilePath)
            writeString(srcClassName)
            writeInt(requestApp)
        }
    }

    /**
     * Named CREATOR so that Kotlin emits the static CREATOR field through which Android unmarshals
     * this Parcelable.
     */
    companion object CREATOR : Parcelable.Creator<FileOperationInfo> {
        override fun createFromParcel(parcel: Parcel): FileOperationInfo {
            return FileOperationInfo(parcel)
        }

        /**
         * Only allocates null slots, which the framework fills afterwards.
         */
        override fun newArray(size: Int): Array<FileOperationInfo?> {
            return arrayOfNulls(size)
        }
    }
}
