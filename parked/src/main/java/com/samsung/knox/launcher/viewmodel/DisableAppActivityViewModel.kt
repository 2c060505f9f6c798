/*
 * Asks a PackageManagerWrapper to set a package's enabled state to
 * COMPONENT_ENABLED_STATE_DISABLED_USER, passing DONT_KILL_APP. Both the wrapper and History are
 * fetched on their first use, with History looked up under the "applicationHistory" qualifier. An
 * IllegalArgumentException from the wrapper is caught and passed to history along with its
 * message, so disable never throws that exception to its caller.
 */
package com.samsung.knox.launcher.viewmodel

import android.content.pm.PackageManager
import androidx.lifecycle.s0_2
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.wrapper.reflection.PackageManagerWrapper
import sb.a_2
import sb.b_2

class DisableAppActivityViewModel : s0_2(), a_2 {
    private val historyQualifier = ac.b_2.d("applicationHistory")

    private val tag = DisableAppActivityViewModel::class.java.simpleName

    // Resolved lazily from the component's own scope, or from the root scope otherwise
    private val packageManagerWrapper: PackageManagerWrapper by lazy(fc.b_2.b()) {
        val component: a_2 = this
        (if (component is b_2) component.scope else component.getKoin().i().f())
            .f(PackageManagerWrapper::class, null, null)
    }
    private val history: History by lazy(fc.b_2.b()) {
        val component: a_2 = this
        (if (component is b_2) component.scope else component.getKoin().i().f())
            .f(History::class, historyQualifier, null)
    }

    fun disable(packageName: String) {
        history.i(tag, "disable() - Disable app[$packageName]")
        try {
            // DONT_KILL_APP asks the system not to kill the app's process while its state changes.
            packageManagerWrapper.setApplicationEnabledSetting(packageName,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER, PackageManager.DONT_KILL_APP)
        } catch (e: IllegalArgumentException) {
            history.e(tag, "IllegalArgumentException occurred in disable(): ${e.message}")
        }
    }

}
