/*
 * Returns the primary IMEI from TelephonyManager, with the manager resolved lazily from Koin on
 * first use.
 */
package com.samsung.knox.common.util.android

import android.telephony.TelephonyManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class ImeiCheckerImpl : ImeiChecker, KoinComponent {
    private val telephonyManager by lazy { get<TelephonyManager>() }

    override fun getImei(): String {
        return telephonyManager.primaryImei
    }
}
