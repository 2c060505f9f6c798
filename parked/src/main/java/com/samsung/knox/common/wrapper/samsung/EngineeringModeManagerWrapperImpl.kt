/*
 * Wraps EngineeringModeManager and builds it lazily from the Koin-provided Context on first use,
 * so a Context must be registered in Koin before either method runs.
 */
package com.samsung.knox.common.wrapper.samsung

import android.content.Context

import com.samsung.android.service.EngineeringMode.EngineeringModeManager

import org.koin.core.component.KoinComponent

class EngineeringModeManagerWrapperImpl : KoinComponent, EngineeringModeManagerWrapper {
    private val engineeringModeManager: EngineeringModeManager by lazy { EngineeringModeManager(getKoin().get<Context>()) }
    override fun getStatus(mode: Int) = engineeringModeManager.getStatus(mode)
    override fun isConnected() = engineeringModeManager.isConnected
}
