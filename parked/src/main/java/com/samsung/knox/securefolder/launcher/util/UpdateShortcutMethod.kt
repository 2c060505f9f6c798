package com.samsung.knox.securefolder.launcher.util

import android.os.Bundle

import com.samsung.knox.securefolder.launcher.viewmodel.shortcut.ShortcutUtil
import com.samsung.knox.securefolder.provider.callhelper.ContentProviderCallMethod

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Class to update Shortcut using contentProviderCallHelper
 */
class UpdateShortcutMethod : ContentProviderCallMethod, KoinComponent {

    private val shortcutUtil: ShortcutUtil by inject()

    /**
     * Call ShortcutUtil method for updating shortcut data
     * @param arg
     * @param bundle
     * @return Bundle
     */
    override fun call(arg: String, bundle: Bundle): Bundle {
        // arg and bundle are ignored. Exceptions here reach the caller, unlike in
        // RemoveShortcutMethod.
        shortcutUtil.updateShortcuts()
        return Bundle()
    }
}
