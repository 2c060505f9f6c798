/*
 * Reads the device sales code from system properties and uses it, with tablet status and the
 * default locale, to decide whether the device counts as a VZW phone.
 */
package com.samsung.knox.securefolder.common.util

import com.samsung.knox.securefolder.common.wrapper.android.LocaleWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class SalesCodeUtilImpl : SalesCodeUtil, KoinComponent {
    private val semSystemPropertiesUtil: SemSystemPropertiesUtil by inject()
    private val deviceUtil: DeviceUtil by inject()
    private val localeWrapper: LocaleWrapper by inject()

    override fun readOMCSalesCode(): String {
        // The result stays empty if all three properties are empty or a lookup throws, so callers
        // get an empty string instead of an exception.
        var omc = ""
        try {
            // Check persist sales code
            omc = semSystemPropertiesUtil.get("persist.omc.sales_code")
            if (omc.isEmpty()) {
                // Check CSC sales code
                omc = semSystemPropertiesUtil.get("ro.csc.sales_code")
                if (omc.isEmpty()) {
                    // Check RIL sales code
                    omc = semSystemPropertiesUtil.get("ril.sales_code")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return omc
    }

    override fun isVZWPhone(): Boolean {
        // All three checks must pass: a phone rather than a tablet, a listed sales code, and a
        // default locale whose text is exactly en_US; a TMB phone set to en_GB returns false.
        return !deviceUtil.isTablet() && isVZWSalesCode() &&
                localeWrapper.getDefault().toString() == "en_US"
    }

    private fun isVZWSalesCode(): Boolean {
        return when (readOMCSalesCode()) {
            "VZW", "XAA", "TMB" -> true
            else -> false
        }
    }

}
