/*
 * Turns off an app for the current user through the package manager wrapper, and logs the request
 * and any rejected package name to the launcher history.
 */
package com.samsung.knox.launcher.home.viewmodel.disable

import android.content.pm.PackageManager
import androidx.lifecycle.ViewModel
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.wrapper.android.PackageManagerWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

internal class DisableAppActivityViewModel : ViewModel(), KoinComponent {
    private val tag = DisableAppActivityViewModel::class.java.simpleName

    private val packageManagerWrapper by lazy { getKoin().get<PackageManagerWrapper>() }
    private val history by lazy { getKoin().get<History>(named("launcherHistory")) }

    fun disable(packageName: String){
        history.i(tag, "disable() - Disable app[$packageName]")
        try {
            packageManagerWrapper.setApplicationEnabledSetting(packageName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER, PackageManager.DONT_KILL_APP)
        } catch (e: IllegalArgumentException) {
            // Only IllegalArgumentException is caught, so any other exception from the wrapper
            // still reaches the caller.
            history.e(tag, "IllegalArgumentException occurred in disable(): " + e.message)
        }
    }
}
