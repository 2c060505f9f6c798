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

class ScaModule : KoinModule {
    // Registers the SCA helper as a singleton and the wrappers and updater as factories in the root scope.
    override fun getModule(): fj.b_2 {
        val module = fj.b_2()
        val rootScopeQualifier = jj.a_2.e
        // Later lookups reuse this one ScaHelperImpl. The three factories below build a new
        // instance on every lookup.
        module.a(dj.c_2(aj.a_2(rootScopeQualifier, ScaHelper::class, null, { ScaHelperImpl() }, aj.c_2.Singleton), 0))
        module.a(dj.a_2(aj.a_2(rootScopeQualifier, ScaConfigurationWrapper::class, null, { ScaConfigurationWrapperImpl() }, aj.c_2.Factory), 0))
        module.a(dj.a_2(aj.a_2(rootScopeQualifier, TokenStoreWrapper::class, null, { TokenStoreWrapperImpl() }, aj.c_2.Factory), 0))
        a4.f0_2.v(aj.a_2(rootScopeQualifier, ScaConfigurationUpdater::class, null, { ScaConfigurationUpdaterImpl() }, aj.c_2.Factory), module)
        return module
    }

    /**
     * Each lookup's result is discarded. The check is that all four bindings can be built, and
     * resolving ScaHelper here also creates its single shared instance.
     */
    override fun injectionTest(activity: Activity): Boolean {
        getKoin().c.d.a(ScaHelper::class, null, null)
        getKoin().c.d.a(ScaConfigurationWrapper::class, null, null)
        getKoin().c.d.a(TokenStoreWrapper::class, null, null)
        getKoin().c.d.a(ScaConfigurationUpdater::class, null, null)
        // Returns true whenever every lookup returns, so a failure can only surface from a lookup
        // itself.
        return true
    }
}
