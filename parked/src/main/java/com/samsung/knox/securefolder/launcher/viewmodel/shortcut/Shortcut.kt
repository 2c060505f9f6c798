/*
 * Describes a launcher shortcut for an app, including its label and icon bytes, and turns it into
 * a platform ShortcutInfo. createShortcutInfo points the shortcut at Secure Folder's shortcut
 * activity and packs the target app's identity into the intent extras, under the keys that
 * AppInfo's Bundle constructor reads. It then hands the id, intent, label, icon and a second
 * PersistableBundle to an injected builder wrapper. The object also travels as a Parcelable, with
 * its field order fixed by writeToParcel.
 */
package com.samsung.knox.securefolder.launcher.viewmodel.shortcut

import android.content.ComponentName
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.os.PersistableBundle
import com.samsung.knox.securefolder.common.wrapper.android.ShortcutInfoBuilderWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class Shortcut(
    val id: String,
    val packageName: String,
    val activityName: String,
    val label: String,
    val userId: Int,
    val bitmapData: ByteArray
) : Parcelable, KoinComponent {

    /**
     * This is resolved lazily through Koin, so a missing definition would only surface on the
     * first createShortcutInfo call.
     */
    private val shortcutInfoBuilder: ShortcutInfoBuilderWrapper by inject()

    /**
     * Reads fields in exactly the order writeToParcel writes them, and a null string or byte array
     * throws instead of building a partial shortcut.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()
            ?: throw IllegalArgumentException("id value is error!"),
        parcel.readString()
            ?: throw IllegalArgumentException("packageName value is error!"),
        parcel.readString()
            ?: throw IllegalArgumentException("activityName value is error!"),
        parcel.readString()
            ?: throw IllegalArgumentException("label value is error!"),
        parcel.readInt(),
        parcel.createByteArray()
            ?: throw IllegalArgumentException("bitmapData value is error!")
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(packageName)
        parcel.writeString(activityName)
        parcel.writeString(label)
        parcel.writeInt(userId)
        parcel.writeByteArray(bitmapData)
    }

    override fun describeContents(): Int {
        return 0
    }

    fun createShortcutInfo(): ShortcutInfo {
        val intent = get<Intent>()
        intent.action = Intent.ACTION_MAIN
        // The shortcut is routed through Secure Folder, which then launches the target app
        intent.component = ComponentName(
            "com.samsung.knox.securefolder",
            "com.samsung.knox.securefolder.presentation.switcher.view.SecureFolderShortcutActivity"
        )
        // The extras carry FromShortcut=true plus the target app's id, package, activity and user,
        // using the key names that AppInfo(Bundle) reads.
        intent.putExtras(createShortcutBundle())
        return shortcutInfoBuilder.createShortcutInfo(
            id,
            intent,
            label,
            bitmapData,
            createShortcutBundleForExtraOfBuilder()
        )
    }

    private fun createShortcutBundle(): Bundle {
        val bundle = get<Bundle>()
        bundle.putBoolean("FromShortcut", true)
        bundle.putString("AppId", id)
        bundle.putString("PackageName", packageName)
        bundle.putString("ActivityName", activityName)
        bundle.putInt("UserId", userId)
        return bundle
    }

    /**
     * Unlike the intent extras, this bundle leaves out the id and the FromShortcut flag and adds a
     * fixed "add_shortcut_for_not_launchable" entry.
     */
    private fun createShortcutBundleForExtraOfBuilder(): PersistableBundle {
        val bundle = get<PersistableBundle>()
        bundle.putString("PackageName", packageName)
        bundle.putString("ActivityName", activityName)
        bundle.putInt("UserId", userId)
        bundle.putString(
            "add_shortcut_for_not_launchable",
            "SecureFolder"
        )
        return bundle
    }

    /**
     * bitmapData is left out of the string, so log output never includes the icon bytes.
     */
    override fun toString(): String {
        val content =
            "id[$id], " +
                "packageName[$packageName], " +
                "activityName[$activityName], " +
                "label[$label], " +
                "userId[$userId]"
        return "Shortcut{$content}"
    }

    companion object CREATOR : Parcelable.Creator<Shortcut> {
        override fun createFromParcel(parcel: Parcel): Shortcut {
            return Shortcut(parcel)
        }

        override fun newArray(size: Int): Array<Shortcut?> {
            return arrayOfNulls(size)
        }
    }
}
