/*
 * Builds ShortcutInfo objects with the injected Context, either from raw bitmap bytes plus an
 * extras bundle or from a ready Icon without extras.
 */
package com.samsung.knox.common.wrapper.android

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.graphics.drawable.Icon
import android.os.PersistableBundle
import com.samsung.knox.common.ext.toBitmap
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ShortcutInfoBuilderWrapperImpl : KoinComponent, ShortcutInfoBuilderWrapper {

    private val context: Context by inject()

    /**
     * The byte array is decoded by the toBitmap extension and wrapped as a bitmap Icon before
     * build. The id, intent and short label are set the same way on both paths.
     */
    override fun createShortcutInfo(
        id: String,
        intent: Intent,
        label: String,
        bitmapData: ByteArray,
        extraBundle: PersistableBundle
    ): ShortcutInfo {
        val builder = ShortcutInfo.Builder(context, id)
        builder.setIntent(intent)
        builder.setShortLabel(label)
        builder.setIcon(getIcon(bitmapData))
        builder.setExtras(extraBundle)
        return builder.build()
    }

    override fun createShortcutInfo(id: String, intent: Intent, label: String, icon: Icon): ShortcutInfo {
        val builder = ShortcutInfo.Builder(context, id)
        builder.setIntent(intent)
        builder.setShortLabel(label)
        builder.setIcon(icon)
        return builder.build()
    }

    private fun getIcon(bitmapData: ByteArray): Icon = Icon.createWithBitmap(bitmapData.toBitmap())
}
