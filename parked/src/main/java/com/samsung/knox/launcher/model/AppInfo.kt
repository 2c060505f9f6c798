/*
 * Describes one launcher entry, either an app activity or a folder, owned by a user id, and
 * carries it between components through a Parcel or a Bundle. Bundles use the keys AppId,
 * PackageName, ActivityName, UserId and isFolder. isValid screens out incomplete entries, and
 * getLaunchIntent resolves a CommonIntentUtil from Koin to build the intent.
 */
package com.samsung.knox.launcher.model

import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.samsung.knox.common.util.CommonIntentUtil
import org.koin.core.component.KoinComponent

class AppInfo(
    val id: String,
    val packageName: String,
    val activityName: String,
    val userId: Int,
    val isFolder: Boolean
) : KoinComponent, Parcelable {

    /**
     * Reads the fields in the same order that writeToParcel writes them. A null string fails
     * requireNotNull with an IllegalArgumentException.
     */
    constructor(parcel: Parcel) : this(
        requireNotNull(parcel.readString()) { "id value is error!" },
        requireNotNull(parcel.readString()) { "packageName value is error!" },
        requireNotNull(parcel.readString()) { "userId value is error!" },
        parcel.readInt(),
        parcel.readBoolean()
    )

    /**
     * A missing AppId becomes an empty id, which isValid then rejects, while a missing PackageName
     * or ActivityName throws at once.
     */
    constructor(bundle: Bundle) : this(
        bundle.getString("AppId", ""),
        requireNotNull(bundle.getString("PackageName")) { "packageName value is error!" },
        requireNotNull(bundle.getString("ActivityName")) { "packageName value is error!" },
        bundle.getInt("UserId"),
        bundle.getBoolean("isFolder")
    )

    fun getLaunchIntent(): Intent {
        val intent = if (isFolder) {
            // For folders the id must parse as an Int, so "12" opens folder 12, and a non-numeric
            // id throws NumberFormatException.
            getKoin().get<CommonIntentUtil>().getFolderIntent(id.toInt())
        } else {
            getKoin().get<CommonIntentUtil>().getLaunchIntent(packageName, activityName)
        }
        return intent
    }

    fun isValid(): Boolean {
        if (id.isEmpty()) {
            return false
        }

        if (packageName.isEmpty()) {
            return false
        }

        if (activityName.isEmpty()) {
            return false
        }

        // A user id of -1 counts as unset, so the entry is invalid.
        if (userId == -1) {
            return false
        }
        return true
    }

    override fun toString(): String {
        return "AppInfo{" +
                "id[$id], packageName[$packageName], activityName[$activityName], userId[$userId], isFolder[$isFolder]" +
                "}"
    }

    override fun describeContents(): Int {
        return 0
    }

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
