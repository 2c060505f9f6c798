/*
 * Declares two ways to build a ShortcutInfo: one from a ready Icon, and one from encoded bitmap
 * bytes plus a PersistableBundle of extras.
 */
package com.samsung.knox.securefolder.common.wrapper.android

import android.content.Intent
import android.content.pm.ShortcutInfo
import android.graphics.drawable.Icon
import android.os.PersistableBundle

interface ShortcutInfoBuilderWrapper {

    fun createShortcutInfo(id: String, intent: Intent, label: String, icon: Icon): ShortcutInfo

    fun createShortcutInfo(id: String, intent: Intent, label: String, bitmapData: ByteArray, extraBundle: PersistableBundle): ShortcutInfo
}
