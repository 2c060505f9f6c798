/*
 * Builds ShortcutInfo objects with the injected Context, setting the id, intent, short label and
 * icon. The byte-array overload first decodes the bytes into a bitmap Icon and also attaches the
 * extras bundle.
 */
package com.samsung.knox.securefolder.common.wrapper.android

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.graphics.drawable.Icon
import android.os.PersistableBundle
import com.samsung.knox.securefolder.common.ext.toBitmap
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ShortcutInfoBuilderWrapperImpl : KoinComponent, ShortcutInfoBuilderWrapper {

    private val context: Context by inject()

    /**
     * Decodes the bytes with the toBitmap extension and wraps the resulting bitmap in an Icon.
     */
    private fun getIcon(icon: ByteArray): Icon {
        return Icon.createWithBitmap(icon.toBitmap())
    }

    /**
     * The builder rejects an empty id or an empty label with IllegalArgumentException.
     */
    override fun createShortcutInfo(id: String, intent: Intent, label: String, icon: Icon): ShortcutInfo {
        return ShortcutInfo.Builder(context, id)
            .setIntent(intent)
            .setShortLabel(label)
            .setIcon(icon)
            .build()
    }

    /**
     * Differs from the Icon overload only in decoding the icon from bytes and attaching
     * extraBundle to the shortcut.
     */
    override fun createShortcutInfo(id: String, intent: Intent, label: String, bitmapData: ByteArray, extraBundle: PersistableBundle): ShortcutInfo {
        return ShortcutInfo.Builder(context, id)
            .setIntent(intent)
            .setShortLabel(label)
            .setIcon(getIcon(bitmapData))
            .setExtras(extraBundle)
            .build()
    }

}
