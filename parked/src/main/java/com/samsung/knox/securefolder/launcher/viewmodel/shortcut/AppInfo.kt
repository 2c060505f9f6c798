/*
 * Carries the identity of an app to launch (id, package, activity, user), either as a Parcelable
 * or rebuilt from a Bundle that uses the same keys Shortcut puts in its launch extras. isValid
 * checks that every field was filled in, and getLaunchIntent turns the package and activity into
 * an explicit MAIN intent.
 */
package com.samsung.knox.securefolder.launcher.viewmodel.shortcut

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * The defaults of empty strings and userId -1 mark unset values, so a bare AppInfo() fails
 * isValid.
 */
class AppInfo(
    val id: String = "",
    val packageName: String = "",
    val activityName: String = "",
    val userId: Int = -1
) : KoinComponent, Parcelable {
    /**
     * Fields are read in the same order writeToParcel writes them, and reordering either side
     * would shift values into the wrong fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: throw IllegalArgumentException("id value is error!"),
        parcel.readString() ?: throw IllegalArgumentException("packageName value is error!"),
        parcel.readString() ?: throw IllegalArgumentException("userId value is error!"),
        parcel.readInt()
    )

    /**
     * A missing AppId becomes an empty id, and a missing UserId reads as 0 from Bundle.getInt, so
     * only the package and activity names throw here.
     */
    constructor(bundle: Bundle) : this(
        bundle.getString("AppId", ""),
        bundle.getString("PackageName")
            ?: throw IllegalArgumentException("packageName value is error!"),
        bundle.getString("ActivityName")
            ?: throw IllegalArgumentException("packageName value is error!"),
        bundle.getInt("UserId")
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(packageName)
        parcel.writeString(activityName)
        parcel.writeInt(userId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AppInfo> {
        override fun createFromParcel(parcel: Parcel): AppInfo {
            return AppInfo(parcel)
        }

        override fun newArray(size: Int): Array<AppInfo?> {
            return arrayOfNulls(size)
        }
    }

    fun getLaunchIntent(): Intent {
        val intent = get<Intent>()
        with(intent) {
            action = Intent.ACTION_MAIN
            component = ComponentName(packageName, activityName)
            // NEW_TASK lets the intent be started from a context that is not an activity.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        return intent
    }

    fun isValid(): Boolean {
        return id.isNotEmpty() && packageName.isNotEmpty() && activityName.isNotEmpty() && userId != -1
    }

    override fun toString(): String {
        val content =
            "id[$id], " +
                "packageName[$packageName], " +
                "activityName[$activityName], " +
                "userId[$userId]"
        return "AppInfo{$content}"
    }
}
