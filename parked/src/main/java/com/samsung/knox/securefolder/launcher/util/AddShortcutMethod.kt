/*
 * Handles a content provider call by handing the caller's bundle to the injected ShortcutUtil to
 * request a pinned shortcut.
 */
package com.samsung.knox.securefolder.launcher.util

import android.os.Bundle

import com.samsung.knox.securefolder.launcher.viewmodel.shortcut.ShortcutUtil
import com.samsung.knox.securefolder.provider.callhelper.ContentProviderCallMethod

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AddShortcutMethod : ContentProviderCallMethod, KoinComponent {
    private val shortcutUtil: ShortcutUtil by inject()
    override fun call(arg: String, bundle: Bundle): Bundle {
        shortcutUtil.requestPinShortcut(bundle)
        // The arg string is unused and the reply always carries an empty Bundle.
        return Bundle()
    }
}
