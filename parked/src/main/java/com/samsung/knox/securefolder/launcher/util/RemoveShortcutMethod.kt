/*
 * Forwards a shortcut-removal request to the launcher settings content provider as a
 * "remove_shortcut" provider call, passing the caller's bundle through unchanged as the extras.
 * The arg parameter is not used. A new empty Bundle is returned every time, whether the provider
 * call succeeded or threw.
 */
package com.samsung.knox.securefolder.launcher.util

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.Bundle

import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.provider.callhelper.ContentProviderCallMethod

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * Class to remove Shortcut using contentProviderCallHelper
 */
class RemoveShortcutMethod : ContentProviderCallMethod, KoinComponent {

    private val tag = javaClass.simpleName

    private val history: History by inject(named("applicationHistory"))

    private val launcherSettingUri: Uri by lazy {
        Uri.parse("content://0@com.sec.android.app.launcher.settings/settings")
    }

    /**
     * Resolved from the Koin-provided Context on first use, so Koin must already be started before
     * call() runs.
     */
    private val contentResolver: ContentResolver by lazy {
        get<Context>().contentResolver
    }

    /**
     * Call the launcher settings provider for removing shortcut
     * @param arg
     * @param bundle
     * @return Bundle
     */
    override fun call(arg: String, bundle: Bundle): Bundle {
        try {
            // The Bundle the provider returns is discarded.
            contentResolver.call(launcherSettingUri, "remove_shortcut", null, bundle)
            history.i(tag, "call() - REMOVE_SHORTCUT_METHOD_NAME")
        } catch (e: Exception) {
            history.t(e)
            history.e(tag, "call() - exception[${e.message}]")
        }
        return Bundle()
    }
}
