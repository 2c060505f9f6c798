/*
 * Reports whether the device can handle voice calls, either through the telephony service itself
 * or when the CSC IMS MDM type is Softphone.
 */
package com.samsung.knox.securefolder.common.util

import android.telephony.TelephonyManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class TelephonyManagerUtil : KoinComponent {
    private val telephonyManager: TelephonyManager by inject()
    private val cscFeatureUtil: CscFeatureUtil by inject()

    fun isVoiceCapable(): Boolean {
        return telephonyManager.isVoiceCapable ||
                "Softphone" ==
                cscFeatureUtil.getCscImsMdmType()
    }
}
