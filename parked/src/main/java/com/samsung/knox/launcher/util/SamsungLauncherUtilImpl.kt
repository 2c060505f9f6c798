/*
 * Reports whether the Samsung launcher is the default home app. It asks the cross-profile shortcut
 * provider for the default launcher package, compares that with a fixed package name and logs the
 * result to history. Every dependency is resolved lazily from Koin, so nothing is looked up until
 * first use.
 */
package com.samsung.knox.launcher.util

import android.content.ContentResolver
import android.content.Context
import android.net.Uri

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.reflection.knox.SettingsWrapper
import com.samsung.knox.common.util.device.DeviceUtil
import com.samsung.knox.common.wrapper.android.ConfigurationWrapper
import com.samsung.knox.launcher.provider.ShortcutCrossProfileCaller

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SamsungLauncherUtilImpl : SamsungLauncherUtil, KoinComponent {
    private val tag = "SamsungLauncherUtilImpl"
    /**
     * Entries go to the History bound under the launcherHistory qualifier, tagged with tag.
     */
    private val history: History by inject(named("launcherHistory"))
    private val configurationWrapper: ConfigurationWrapper by inject()
    private val settingsWrapper: SettingsWrapper by inject()
    private val shortcutCrossProfileCaller: ShortcutCrossProfileCaller by inject()
    private val deviceUtil: DeviceUtil by inject()
    /**
     * Taken from the Koin-provided Context on first access.
     */
    private val contentResolver: ContentResolver by lazy {
        get<Context>().contentResolver
    }

    private val homeOrderUri: Uri by lazy {
        Uri.parse("content://0@com.sec.android.app.launcher.settings")
    }
    private val launcherSettingUri: Uri by lazy {
        Uri.parse("content://0@com.sec.android.app.launcher.settings/settings")
    }

    override fun isSamsungLauncherDefault(): Boolean {
        val defaultLauncherName = shortcutCrossProfileCaller.getDefaultLauncher()
        history.i(tag, "isSamsungLauncher() - default launcher [$defaultLauncherName]")
        // Only an exact match returns true; any other value, including null, returns false.
        return defaultLauncherName == "com.sec.android.app.launcher"
    }
}
