/*
 * Reads the primary IMEI from a TelephonyManager that Koin supplies lazily, once, on the first
 * getImei call.
 */
package com.samsung.knox.securefolder.backupandrestore.util

import android.telephony.TelephonyManager

import org.koin.core.component.KoinComponent

class ImeiCheckerImpl: ImeiChecker, KoinComponent {

    private val telephonyManager: TelephonyManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get()
    }

    override fun getImei(): String = telephonyManager.getPrimaryImei()

}
