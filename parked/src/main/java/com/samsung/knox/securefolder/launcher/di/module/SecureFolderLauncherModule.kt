package com.samsung.knox.securefolder.launcher.di.module

import android.app.Activity
import com.samsung.knox.securefolder.common.di.module.KoinModule
import org.koin.core.module.LazyModule
import org.koin.core.module.Module
import org.koin.dsl.lazyModule
import org.koin.dsl.module

/**
 * Registers nothing: both the eager and lazy modules are empty, and the injection check always
 * passes.
 */
class SecureFolderLauncherModule: KoinModule {
    override fun getLazyModule() : LazyModule {
        return lazyModule { }
    }

    override fun getModule(): Module {
        return module { }
    }

    override fun injectionTest(activity: Activity): Boolean {
        return true
    }
}
