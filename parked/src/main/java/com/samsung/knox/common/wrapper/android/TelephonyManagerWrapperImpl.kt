/*
 * Exposes roaming state, voice capability and the SIM operator from the injected TelephonyManager
 * as plain reads, with simOperator left nullable as the platform property type allows.
 */
package com.samsung.knox.common.wrapper.android

import android.telephony.TelephonyManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class TelephonyManagerWrapperImpl : KoinComponent, TelephonyManagerWrapper {

    private val telephonyManager: TelephonyManager by inject()

    override fun isDataRoamingEnabled(): Boolean = telephonyManager.isDataRoamingEnabled

    override fun isVoiceCapable(): Boolean = telephonyManager.isDeviceVoiceCapable

    override fun simOperator(): String? = telephonyManager.simOperator
}
