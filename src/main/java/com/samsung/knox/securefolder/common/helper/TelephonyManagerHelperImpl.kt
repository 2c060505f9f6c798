/*
 * Answers telephony questions from the SIM operator string and from device traits. isVoiceCapable
 * trusts the TelephonyManager wrapper first and falls back to the soft-phone rule, and both checks
 * log their values to the application history. The country and network codes come from splitting
 * the operator string after its third character.
 */
package com.samsung.knox.securefolder.common.helper

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.wrapper.android.TelephonyManagerWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class TelephonyManagerHelperImpl : KoinComponent, TelephonyManagerHelper {
    private fun isVoiceCapableOfTelephonyManager(): Boolean {
        val ret = telephonyManagerWrapper.isVoiceCapable()
        history.d(tag, "telephonyManager.isVoiceCapable - value[$ret]")
        return ret
    }

    // A tablet with the ATT or APP sales code counts as a soft phone.
    private fun isSoftPhone(): Boolean {
        val omcValidity = salesCodeUtil.readOMCSalesCode()
        val ret = deviceUtil.isTablet() && ("ATT" == omcValidity || "APP" == omcValidity)
        history.d(tag, "softPhoneUtil.isSoftPhone - value[$ret]")
        return ret
    }

    private val tag = "TelephonyManagerHelperImpl"
    private val history by inject<History>(named("applicationHistory"))
    private val telephonyManagerWrapper by inject<TelephonyManagerWrapper>()
    private val deviceUtil by inject<DeviceHelper>()
    private val salesCodeUtil by inject<SalesCodeHelper>()

    override val mobileCountryCode: String
        get() {
            // Example: operator "12345" gives "123". A null operator or one shorter than three
            // characters gives an empty string.
            val imsi = telephonyManagerWrapper.simOperator() ?: return ""
            if (imsi.length < 3) {
                return ""
            }
            return imsi.substring(0, 3)
        }

    override val mobileNetworkCode: String
        get() {
            // Takes everything after the first three characters, so "12345" gives "45". A null
            // operator, or one of three or fewer characters, gives "00".
            val imsi = telephonyManagerWrapper.simOperator() ?: return "00"
            if (imsi.length <= 3) {
                return "00"
            }
            return imsi.substring(3)
        }

    override fun isVoiceCapable(): Boolean {
        // The soft-phone check reads the sales code and runs only when the wrapper reports false.
        if (isVoiceCapableOfTelephonyManager()) return true
        if (isSoftPhone()) return true
        return false
    }

    companion object
}
