/*
 * Registers ProviderCallHelper in Koin as a factory backed by ProviderCallHelperImpl, and checks
 * that binding by resolving it from the root scope.
 */
package com.samsung.knox.securefolder.di.module

import android.app.Activity

import com.samsung.knox.securefolder.common.di.module.KoinModule
import com.samsung.knox.securefolder.provider.callhelper.ProviderCallHelper
import com.samsung.knox.securefolder.provider.callhelper.ProviderCallHelperImpl

import org.koin.core.annotation.KoinInternalApi
import org.koin.core.module.Module
import org.koin.dsl.module

@OptIn(KoinInternalApi::class)
class ProviderCallModule : KoinModule {
    override val module: Module
        get() = module {
            factory<ProviderCallHelper> { ProviderCallHelperImpl() }
        }

    override fun injectionTest(activity: Activity): Boolean {
        // Resolution throws if the binding is missing or its constructor fails, so reaching the
        // return means success.
        getKoin().scopeRegistry.rootScope.get<ProviderCallHelper>()
        return true
    }
}
