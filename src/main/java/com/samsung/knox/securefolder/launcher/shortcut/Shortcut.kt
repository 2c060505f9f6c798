/*
 * Describes one app shortcut (id, package, activity, label, user, icon bytes, folder flag), turns
 * it into a platform ShortcutInfo, and can be passed through a Parcel. createShortcutInfo builds
 * an ACTION_MAIN intent aimed at the component from the injected ShortcutContentHelper, adds a
 * Bundle of the fields as extras, and passes it with a separate PersistableBundle to the injected
 * builder wrapper. The Bundle, PersistableBundle and Intent come from Koin rather than being
 * constructed here. writeToParcel and the Parcel constructor must handle the fields in the same
 * order.
 */
package com.samsung.knox.securefolder.launcher.shortcut

import android.content.Intent
import android.content.pm.ShortcutInfo
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.os.PersistableBundle

import com.samsung.knox.securefolder.common.wrapper.android.ShortcutInfoBuilderWrapper
import com.samsung.knox.securefolder.launcher.shortcut.helper.ShortcutContentHelper

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class Shortcut(
    private val id: String,
    private val packageName: String,
    private val activityName: String,
    private val label: String,
    private val userId: Int,
    private val bitmapData: ByteArray,
    private val isFolder: Boolean
) : Parcelable, KoinComponent {

    /**
     * Resolved lazily from Koin on first access.
     */
    private val shortcutInfoBuilderWrapper: ShortcutInfoBuilderWrapper by inject()

    /**
     * Synchronized lazy initialization, so if several threads touch it first at the same time,
     * only one of them resolves the helper.
     */
    private val shortcutContentHelper: ShortcutContentHelper by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    /**
     * Extras for the launch intent, with "FromShortcut" set to true plus the fields that identify
     * the target app, user and folder flag; label and icon bytes are not included.
     */
    private fun createShortcutBundle(): Bundle {
        return getKoin().get<Bundle>().apply {
            putBoolean("FromShortcut", true)
            putString("AppId", id)
            putString("PackageName", packageName)
            putString("ActivityName", activityName)
            putInt("UserId", userId)
            putBoolean("isFolder", isFolder)
        }
    }

    /**
     * Builder extras must be a PersistableBundle. Unlike the intent extras, this one leaves out id
     * and isFolder and adds the helper's appName under "add_shortcut_for_not_launchable".
     */
    private fun createShortcutBundleForExtraOfBuilder(): PersistableBundle {
        return getKoin().get<PersistableBundle>().apply {
            putString("PackageName", packageName)
            putString("ActivityName", activityName)
            putInt("UserId", userId)
            putString("add_shortcut_for_not_launchable", shortcutContentHelper.appName)
        }
    }

    /**
     * Reads shortcutActivityComponent from the helper on every call, then gives id, intent, label,
     * icon bytes and builder extras to the wrapper.
     */
    fun createShortcutInfo(): ShortcutInfo {
        val intent = getKoin().get<Intent>().apply {
            action = Intent.ACTION_MAIN
            component = shortcutContentHelper.shortcutActivityComponent
            putExtras(createShortcutBundle())
        }
        return shortcutInfoBuilderWrapper.createShortcutInfo(
            id,
            intent,
            label,
            bitmapData,
            createShortcutBundleForExtraOfBuilder()
        )
    }

    /**
     * Nothing written to the parcel is a file descriptor, so no content flags are reported.
     */
    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Shortcut

        if (id != other.id) return false
        if (packageName != other.packageName) return false
        if (activityName != other.activityName) return false
        if (label != other.label) return false
        if (userId != other.userId) return false
        // contentEquals compares element by element; `!=` on ByteArray would compare references,
        // so shortcuts with identical icons would never be equal.
        if (!bitmapData.contentEquals(other.bitmapData)) return false
        return isFolder == other.isFolder
    }

    /**
     * Covers the same fields as equals and uses contentHashCode for the bytes, so equal shortcuts
     * always get equal hashes.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = result * 31 + packageName.hashCode()
        result = result * 31 + activityName.hashCode()
        result = result * 31 + label.hashCode()
        result = result * 31 + userId
        result = result * 31 + bitmapData.contentHashCode()
        result = result * 31 + isFolder.hashCode()
        return result
    }

    /**
     * bitmapData is left out of the text.
     */
    override fun toString(): String =
        "Shortcut{id[$id], packageName[$packageName], activityName[$activityName], label[$label], userId[$userId], isFolder[$isFolder]}"

    /**
     * The Parcel constructor reads the fields back in exactly this order; reordering either side
     * would put values into the wrong fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(packageName)
        parcel.writeString(activityName)
        parcel.writeString(label)
        parcel.writeInt(userId)
        parcel.writeByteArray(bitmapData)
        parcel.writeBoolean(isFolder)
    }

    /**
     * Named CREATOR so the platform's Parcelable lookup finds it as the class's static CREATOR
     * field.
     */
    companion object CREATOR: Parcelable.Creator<Shortcut> {
        override fun createFromParcel(parcel: Parcel): Shortcut = Shortcut(parcel)
        override fun newArray(size: Int): Array<Shortcut?> = arrayOfNulls(size)
    }

    /**
     * If a string or the byte array reads back as null, this throws IllegalArgumentException
     * instead of building a Shortcut with missing data; userId and isFolder are read as they are.
     */
    constructor(parcel: Parcel) : this(
        id = parcel.readString() ?: throw IllegalArgumentException("id value is error!"),
        packageName = parcel.readString() ?: throw IllegalArgumentException("packageName value is error!"),
        activityName = parcel.readString() ?: throw IllegalArgumentException("activityName value is error!"),
        label = parcel.readString() ?: throw IllegalArgumentException("label value is error!"),
        userId = parcel.readInt(),
        bitmapData = parcel.createByteArray() ?: throw IllegalArgumentException("bitmapData value is error!"),
        isFolder = parcel.readBoolean()
    )
}
