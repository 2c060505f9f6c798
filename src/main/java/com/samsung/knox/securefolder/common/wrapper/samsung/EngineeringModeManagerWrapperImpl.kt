/*
 * Adapts the platform EngineeringModeManager to the wrapper contract, creating the manager lazily
 * from the Koin-provided Context on first use and then delegating both queries to it.
 */
package com.samsung.knox.securefolder.common.wrapper.samsung

import android.content.Context
import com.samsung.android.service.EngineeringMode.EngineeringModeManager
import org.koin.core.component.KoinComponent

class EngineeringModeManagerWrapperImpl : KoinComponent, EngineeringModeManagerWrapper {
    /**
     * Built once, on the first getStatus or isConnected call, so Koin must hold a Context by then.
     */
    private val engineeringModeManager: EngineeringModeManager by lazy {
        EngineeringModeManager(getKoin().get<Context>())
    }

    override fun getStatus(mode: Int): Int = engineeringModeManager.getStatus(mode)

    override fun isConnected(): Boolean = engineeringModeManager.isConnected
}
