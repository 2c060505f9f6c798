/*
 * Builds a ScaConfiguration from the Context held by the global Koin container and the given app
 * id; getKoin points every lookup at that global container.
 */
package com.samsung.knox.securefolder.common.wrapper

import android.content.Context
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.context.GlobalContext
import scaconfig.ScaConfiguration

class ScaConfigurationWrapperImpl: KoinComponent, ScaConfigurationWrapper {

    override fun createScaConfiguration(appId: String): ScaConfiguration {
        return ScaConfiguration(get<Context>(), appId)
    }

    override fun getKoin(): Koin {
        return GlobalContext.get()
    }
}
