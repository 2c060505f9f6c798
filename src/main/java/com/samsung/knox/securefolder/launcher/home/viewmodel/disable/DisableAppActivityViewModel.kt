/*
 * Disables an installed app for the current user through the injected package manager wrapper, and
 * logs the request to the launcher history. The caller passes only a package name. Nothing is
 * returned, so a rejected request shows up only as an error entry in the history.
 */
package com.samsung.knox.securefolder.launcher.home.viewmodel.disable

import android.content.pm.PackageManager
import androidx.lifecycle.ViewModel
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.wrapper.android.PackageManagerWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class DisableAppActivityViewModel : ViewModel(), KoinComponent {
    private val tag: String = "DisableAppActivityViewModel"
    private val packageManagerWrapper: PackageManagerWrapper by inject()
    private val history: History by inject(named("launcherHistory"))

    fun disable(packageName: String) {
        history.i(tag, "disable() - Disable app[$packageName]")
        try {
            // DONT_KILL_APP asks the system to change the enabled state without stopping the app's
            // process.
            packageManagerWrapper.setApplicationEnabledSetting(
                packageName,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER,
                PackageManager.DONT_KILL_APP
            )
        } catch (illegalArgumentException: IllegalArgumentException) {
            // The exception is logged and not rethrown, so disable() still returns normally.
            history.e(tag, "IllegalArgumentException occurred in disable(): ${illegalArgumentException.message}")
        }
    }
}
