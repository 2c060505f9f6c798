/*
 * Serves a content-provider call by passing the incoming bundle to the injected ShortcutUtil and
 * returning the shortcut list bundle it builds; the arg string is not used.
 */
package com.samsung.knox.securefolder.launcher.util

import android.os.Bundle

import com.samsung.knox.securefolder.launcher.viewmodel.shortcut.ShortcutUtil
import com.samsung.knox.securefolder.provider.callhelper.ContentProviderCallMethod

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class GetShortcutListMethod : ContentProviderCallMethod, KoinComponent {
    private val shortcutUtil: ShortcutUtil by inject()

    override fun call(
        arg: String,
        bundle: Bundle,
    ): Bundle {
        return shortcutUtil.getShortcutList(bundle)
    }
}
