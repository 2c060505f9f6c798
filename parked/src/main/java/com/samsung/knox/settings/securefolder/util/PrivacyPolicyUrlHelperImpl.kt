/*
 * Works out a country code for privacy policy use from the telephony utility that Koin injects.
 * The code is computed at most once, on first read, and each result is logged to the application
 * history along with the two raw values it was chosen from.
 */
package com.samsung.knox.settings.securefolder.util

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.util.device.TelephonyManagerUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * PrivacyPolicyUrlHelperImpl is a class managing the url information related to Privacy Policy.
 */
class PrivacyPolicyUrlHelperImpl : PrivacyPolicyUrlHelper, KoinComponent {
    private val tag = this.javaClass.simpleName
    private val history: History by inject(named("applicationHistory"))
    private val telephonyManagerUtil: TelephonyManagerUtil by inject()

    /**
     * The lazy delegate runs getMobileCountryCode only on the first read, so later SIM or network
     * changes are not seen by this instance.
     */
    private val countryCode: String by lazy { getMobileCountryCode() }


    // SIM country first, then network country, otherwise "global"
    private fun getMobileCountryCode(): String {
        val simCountryCode = telephonyManagerUtil.getMobileCountryISO()
        val networkCountryCode = telephonyManagerUtil.getNetworkCountryISO()
        val code: String
        // Emptiness is the only test. With SIM "" and network "de" the result is "de"; with both
        // empty it is "global".
        when {
            (simCountryCode.isNotEmpty()) -> {
                code = simCountryCode
            }

            (networkCountryCode.isNotEmpty()) -> {
                code = networkCountryCode
            }

            else -> {
                code = "global"
            }
        }
        // Records both raw values next to the chosen code, so the fallback taken can be traced
        // from the history dump.
        history.i(tag, "getMobileCountryCode() - [sim mcc : " + simCountryCode + ", network mmc : " + networkCountryCode + "], result : " + code)
        return code
    }

    companion object {
    }
}
