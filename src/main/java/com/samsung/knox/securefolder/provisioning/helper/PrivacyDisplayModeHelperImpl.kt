/*
 * Sets and clears one extension flag, value 4, on a window's layout parameters. Enabling goes
 * through the injected layout params wrapper. Disabling looks up semClearExtensionFlags by
 * reflection on the parameters' own runtime class. Each method logs its outcome to the
 * provisioning history and turns any exception into a false result instead of letting it
 * propagate.
 */
package com.samsung.knox.securefolder.provisioning.helper

import android.view.Window
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.reflection.android.LayoutParamsWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class PrivacyDisplayModeHelperImpl : PrivacyDisplayModeHelper, KoinComponent {

    private val subTag = "PrivacyDisplayModeHelperImpl"

    private val history: History by inject(named("provisioningHistory"))

    private val layoutParamsWrapper: LayoutParamsWrapper by inject()

    override fun enablePrivacyDisplayMode(window: Window): Boolean {
        return try {
            val params = window.attributes
            val privacyDisplayFlag = 4
            layoutParamsWrapper.semAddExtensionFlags(params, privacyDisplayFlag)
            history.i(subTag, "Privacy display mode enabled successfully")
            true
        } catch (e: Exception) {
            history.e(subTag, "Failed to enable privacy display mode: ${e.message}")
            false
        }
    }

    override fun disablePrivacyDisplayMode(window: Window): Boolean {
        return try {
            val params = window.attributes
            val privacyDisplayFlag = 4
            // getMethod throws NoSuchMethodException when the runtime class has no such method
            // taking an int, and the catch below then returns false.
            params.javaClass.getMethod("semClearExtensionFlags", Int::class.javaPrimitiveType).invoke(params, privacyDisplayFlag)
            history.i(subTag, "Privacy display mode disabled successfully")
            true
        } catch (e: Exception) {
            history.e(subTag, "Failed to disable privacy display mode: ${e.message}")
            false
        }
    }
}
