package com.samsung.knox.securefolder.common.di.module

import android.app.Activity
import com.samsung.android.feature.SemCscFeature
import org.koin.core.module.LazyModule
import org.koin.core.module.Module
import org.koin.dsl.lazyModule
import org.koin.dsl.module

class SamsungModule : KoinModule {
    override fun injectionTest(activity: Activity): Boolean {
        // Works only once the lazy module is loaded, because SemCscFeature is defined there.
        getKoin().scopeRegistry.rootScope.get<SemCscFeature>()
        return true
    }

    override fun getModule(): Module {
        return module {
        }
    }

    override fun getLazyModule(): LazyModule {
       return lazyModule {
           // As a factory, each lookup calls getInstance() again.
           factory<SemCscFeature>{ SemCscFeature.getInstance()}
       }
    }
}
