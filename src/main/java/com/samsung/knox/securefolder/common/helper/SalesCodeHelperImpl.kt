/*
 * Reads the sales code from system properties and checks it together with the device type and the
 * default locale.
 */
package com.samsung.knox.securefolder.common.helper

import com.samsung.knox.securefolder.common.util.device.SemSystemPropertiesUtil
import com.samsung.knox.securefolder.common.wrapper.java.LocaleWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SalesCodeHelperImpl : SalesCodeHelper, KoinComponent {

    private val semSystemPropertiesUtil: SemSystemPropertiesUtil by inject(
        mode = LazyThreadSafetyMode.SYNCHRONIZED,
    )

    private val deviceUtil: DeviceHelper by inject(
        mode = LazyThreadSafetyMode.SYNCHRONIZED,
    )

    private val localeWrapper: LocaleWrapper by inject(
        mode = LazyThreadSafetyMode.SYNCHRONIZED,
    )

    /**
     * Exact, case-sensitive match against three codes; an empty code gives false.
     */
    private fun isVZWSalesCode(): Boolean {
        val salesCode = readOMCSalesCode()
        if ("VZW" == salesCode) {
            return true
        }
        if ("TMB" == salesCode) {
            return true
        }
        return "XAA" == salesCode
    }

    override fun isVZWPhone(): Boolean {
        // Tablets are rejected before any property is read.
        if (deviceUtil.isTablet()) {
            return false
        }
        return if (isVZWSalesCode()) {
            // The locale string must be exactly en_US; en_GB gives false.
            localeWrapper.getDefault().toString() == "en_US"
        } else {
            false
        }
    }

    /**
     * Keeps the first non-empty value of three properties, read in order. For example, an empty
     * persist.omc.sales_code and XAA in ro.csc.sales_code returns XAA. An exception is printed and
     * the value read so far, possibly empty, is returned.
     */
    override fun readOMCSalesCode(): String {
        var strSalesCode = ""
        try {
            if (semSystemPropertiesUtil.get("persist.omc.sales_code").also {
                    strSalesCode = it
                }.isEmpty()) {
                strSalesCode = semSystemPropertiesUtil.get("ro.csc.sales_code")
                if (strSalesCode.isEmpty()) {
                    strSalesCode = semSystemPropertiesUtil.get("ril.sales_code")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return strSalesCode
    }
}
