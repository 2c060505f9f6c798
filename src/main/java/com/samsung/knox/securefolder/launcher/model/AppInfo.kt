/*
 * Models one launcher entry for a user id, either an app activity or a folder. It is built from a
 * Bundle or a Parcel and written back to a Parcel in the same field order. Its launch intent is
 * resolved through a CommonIntentUtil fetched from the global Koin container on each read.
 */
package com.samsung.knox.securefolder.launcher.model

import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import org.koin.core.context.GlobalContext
import com.samsung.knox.securefolder.common.util.CommonIntentUtil
import org.koin.core.Koin
import org.koin.core.component.KoinComponent

class AppInfo(
    val id: String,
    val packageName: String,
    val activityName: String,
    val userId: Int,
    val isFolder: Boolean) :
    Parcelable, KoinComponent {

    val launchIntent: Intent
        get() {
            // Looked up on every access, so Koin must already be started before launchIntent is
            // read.
            val intUtil = getKoin().get<CommonIntentUtil>()
            // Folders are launched by their numeric id, apps by package and activity
            return when (isFolder) {
                false -> intUtil.getLaunchIntent(packageName, activityName)
                // id must parse as an Int, so a non-numeric id throws NumberFormatException here.
                true -> intUtil.getFolderIntent(id.toInt())
            }
        }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a null string aborts with
     * IllegalArgumentException.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: throw IllegalArgumentException("id value is error!"),
        parcel.readString() ?: throw IllegalArgumentException("packageName value is error!"),
        parcel.readString() ?: throw IllegalArgumentException("userId value is error!"),
        parcel.readInt(),
        parcel.readBoolean())

    /**
     * A missing AppId falls back to an empty string, which isValid then rejects; missing package
     * or activity names throw instead.
     */
    constructor(bundle: Bundle) : this(
        bundle.getString("AppId", ""),
        bundle.getString("PackageName")
            ?: throw IllegalArgumentException("packageName value is error!"),
        bundle.getString("ActivityName")
            ?: throw IllegalArgumentException("packageName value is error!"),
        bundle.getInt("UserId"),
        bundle.getBoolean("isFolder"))

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fails on any empty string field or a userId of -1; isFolder is never checked.
     */
    fun isValid(): Boolean {
        if (id.isEmpty()) return false
        if (packageName.isEmpty()) return false
        if (activityName.isEmpty()) return false
        if (userId == -1) return false
        return true
    }

    override fun toString(): String {
        return "AppInfo{id[$id], packageName[$packageName], activityName[${activityName}], userId[$userId], isFolder[${isFolder}]}"
    }

    /**
     * Uses the process-wide Koin instance rather than a scoped one.
     */
    override fun getKoin(): Koin = GlobalContext.get()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(packageName)
        parcel.writeString(activityName)
        parcel.writeInt(userId)
        parcel.writeBoolean(isFolder)
    }

    companion object CREATOR : Parcelable.Creator<AppInfo> {
        override fun createFromParcel(parcel: Parcel): AppInfo {
            return AppInfo(parcel)
        }

        override fun newArray(size: Int): Array<AppInfo?> {
            return arrayOfNulls(size)
        }
    }
}
