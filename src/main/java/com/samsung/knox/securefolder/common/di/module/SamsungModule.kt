/*
 * Supplies SemCscFeature through Koin's lazy module, so the definition exists only once lazy
 * modules are loaded, while the regular module stays empty.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.samsung.knox.securefolder.common.di.module

import android.app.Activity
import com.samsung.android.feature.SemCscFeature
import org.koin.core.module.LazyModule
import org.koin.core.module.Module
import org.koin.dsl.lazyModule
import org.koin.dsl.module

class SamsungModule : KoinModule {
    override fun injectionTest(activity: Activity): Boolean {
        getKoin().scopeRegistry.rootScope.get<SemCscFeature>()
        return true
    }

    override val module: Module get() {
        return module {
        }
    }

    override val lazyModule: LazyModule get() {
       return lazyModule {
           // As a factory, each resolution calls getInstance again instead of Koin caching the
           // result.
           factory<SemCscFeature>{ SemCscFeature.getInstance()}
       }
    }
}
