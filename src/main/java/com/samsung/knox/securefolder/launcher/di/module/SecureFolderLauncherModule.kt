/*
 * Supplies the launcher's Koin contribution, which declares no bindings, along with an injection
 * check that reports success without looking at the activity.
 */
package com.samsung.knox.securefolder.launcher.di.module

import android.app.Activity
import com.samsung.knox.securefolder.common.di.module.KoinModule
import org.koin.core.module.LazyModule
import org.koin.core.module.Module
import org.koin.dsl.lazyModule
import org.koin.dsl.module

class SecureFolderLauncherModule: KoinModule {
    /**
     * Each read of this property builds a new, empty module.
     */
    override val lazyModule : LazyModule
        get() = lazyModule { }

    override val module: Module
        get() = module { }

    override fun injectionTest(activity: Activity): Boolean {
        return true
    }
}
