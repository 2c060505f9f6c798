/*
 * Declares the Koin bindings for SCA configuration support and a check that each binding can be
 * resolved. The module getter builds a new Module on every access. injectionTest resolves each
 * binding through getKoin() and returns true, so a missing definition shows up as an exception
 * from Koin rather than as a false result.
 */
package com.samsung.knox.securefolder.provisioning.di

import android.app.Activity
import com.samsung.knox.securefolder.common.di.module.KoinModule
import com.samsung.knox.securefolder.common.wrapper.ScaConfigurationWrapper
import com.samsung.knox.securefolder.common.wrapper.ScaConfigurationWrapperImpl
import com.samsung.knox.securefolder.common.wrapper.TokenStoreWrapper
import com.samsung.knox.securefolder.common.wrapper.TokenStoreWrapperImpl
import com.samsung.knox.securefolder.provisioning.scpm.ScaConfigurationUpdater
import com.samsung.knox.securefolder.provisioning.scpm.ScaConfigurationUpdaterImpl
import com.samsung.knox.securefolder.provisioning.scpm.ScaHelper
import com.samsung.knox.securefolder.provisioning.scpm.ScaHelperImpl
import org.koin.core.module.Module
import org.koin.dsl.module

class ScaModule : KoinModule {
    // Registers the SCA helper as a singleton and the wrappers and updater as factories in the root scope.
    override val module: Module
        get() = module {
            // With single, every lookup of ScaHelper returns the same instance, while each factory
            // below creates a new object on every get.
            single<ScaHelper> { ScaHelperImpl() }
            factory<ScaConfigurationWrapper> { ScaConfigurationWrapperImpl() }
            factory<TokenStoreWrapper> { TokenStoreWrapperImpl() }
            factory<ScaConfigurationUpdater> { ScaConfigurationUpdaterImpl() }
        }

    /**
     * The activity parameter is not used, and the resolved instances are discarded; only their
     * resolution matters.
     */
    override fun injectionTest(activity: Activity): Boolean {
        getKoin().get<ScaHelper>()
        getKoin().get<ScaConfigurationWrapper>()
        getKoin().get<TokenStoreWrapper>()
        getKoin().get<ScaConfigurationUpdater>()
        return true
    }
}
