/*
 * Reads the device sales code from system properties and decides whether the device counts as a
 * VZW phone. isVZWPhone combines a tablet check, this sales code and the default locale.
 */
package com.samsung.knox.common.util.device

import com.samsung.knox.common.wrapper.java.LocaleWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class SalesCodeUtilImpl : SalesCodeUtil, KoinComponent {
    private val semSystemPropertiesUtil: SemSystemPropertiesUtil by inject()
    private val deviceUtil: DeviceUtil by inject()
    private val localeWrapper: LocaleWrapper by inject()

    private fun isVZWSalesCode(): Boolean {
        val salesCode = readOMCSalesCode()
        // Three codes match, not only VZW. An empty code falls through to false.
        return when (salesCode) {
            "VZW",
            "TMB",
            "XAA",
            -> true

            else -> false
        }
    }

    override fun isVZWPhone(): Boolean {
        return when {
            deviceUtil.isTablet() -> false
            // Example: a phone with code TMB and locale en_US yields true. The same phone with
            // en_GB yields false.
            isVZWSalesCode() -> localeWrapper.getDefault().toString() == "en_US"
            else -> false
        }
    }

    // Falls back through the sales code properties until one is non-empty.
    override fun readOMCSalesCode(): String {
        var omcSalesCode: String
        try {
            omcSalesCode = semSystemPropertiesUtil.get("persist.omc.sales_code")
            if (omcSalesCode.isEmpty()) {
                omcSalesCode = semSystemPropertiesUtil.get("ro.csc.sales_code")
                if (omcSalesCode.isEmpty()) {
                    omcSalesCode = semSystemPropertiesUtil.get("ril.sales_code")
                }
            }
            return omcSalesCode
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
    }
}
