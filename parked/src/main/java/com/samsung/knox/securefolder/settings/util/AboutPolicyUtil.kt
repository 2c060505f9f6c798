/*
 * Works out the country code tied to the agreed terms for the About screen. It first takes the
 * Mobile Country Code from the SIM and looks it up in CountryNameMap. If there is no match, it
 * falls back to the "ro.csc.countryiso_code" system property. The code of a SIM that is present is
 * saved in SettingsSharedPreferenceUtil, so a later call made without a SIM reuses the last saved
 * code.
 */
package com.samsung.knox.securefolder.settings.util

import android.content.Context
import android.telephony.TelephonyManager
import com.samsung.knox.securefolder.common.util.SemSystemPropertiesUtil
import com.samsung.knox.securefolder.settings.model.CountryNameMap
import java.util.Locale
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

/**
 * Helper class to get Policy data for AboutActivity
 *
 */

class AboutPolicyUtil : KoinComponent {
    val context: Context by inject()
    private val semSystemPropertiesUtil: SemSystemPropertiesUtil by inject()

    /**
     * Get country name of agreed terms
     */
    fun getCountryCodeAgreedTerms(): String? {
        val mcc = getMCCForPolicy()
        // The result is null whenever the map has no entry for the code, and that null is what
        // triggers the system-property fallback below.
        var countryCode = getCountryNameByMCC(mcc)
        if (countryCode == null) {
            val code = semSystemPropertiesUtil.get("ro.csc.countryiso_code")
            countryCode = code.lowercase(Locale.getDefault())
        }
        return countryCode
    }

    /**
     * Find country name
     */
    @Suppress("SameParameterValue")
    private fun getCountryNameByMCC(mcc: String?): String? {
        val countryMap = CountryNameMap()
        return if (countryMap.containsKey(mcc)) {
            countryMap[mcc]
        } else null
    }

    /**
     * Get mcc from TelephonyManager
     */
    private fun getMCCForPolicy(): String {
        val telephonyManager = get<TelephonyManager>()
        val networkOperator = telephonyManager.simOperator
        var mobileCountryCode = ""
        // The SIM operator string starts with the three-digit MCC, so "45005" gives "450"; any
        // string shorter than three characters gives an empty code.
        mobileCountryCode = if (networkOperator.length >= 3) {
            networkOperator.substring(0, 3)
        } else {
            ""
        }
        // Writing a found code and reading the stored one otherwise are two branches that share
        // the same preference.
        if (mobileCountryCode.isNotEmpty()) {
            SettingsSharedPreferenceUtil().setMobileCountryCode(mobileCountryCode)
        } else {
            mobileCountryCode = SettingsSharedPreferenceUtil().getMobileCountryCode()
        }
        return mobileCountryCode
    }
}
