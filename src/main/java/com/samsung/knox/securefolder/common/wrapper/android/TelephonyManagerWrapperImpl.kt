/*
 * Exposes three telephony queries behind an interface, each read straight from a TelephonyManager
 * that Koin injects lazily on first use.
 */
package com.samsung.knox.securefolder.common.wrapper.android

import android.telephony.TelephonyManager

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class TelephonyManagerWrapperImpl : TelephonyManagerWrapper, KoinComponent {
    /**
     * Resolved from Koin on first access, so a TelephonyManager binding must exist before any
     * method runs.
     */
    private val telephonyManager: TelephonyManager by inject()

    override fun isDataRoamingEnabled() = telephonyManager.isDataRoamingEnabled

    override fun isVoiceCapable() = telephonyManager.isDeviceVoiceCapable

    override fun simOperator(): String? = telephonyManager.simOperator
}
