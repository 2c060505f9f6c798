/*
 * Registers four customize-related bindings as factories in a lazily built Koin module and offers
 * a check that each one resolves. Because they are factories, every lookup creates a new
 * implementation instance. The eager module is left empty.
 */
package com.samsung.knox.securefolder.launcher.di.module

import android.app.Activity
import com.samsung.knox.securefolder.common.customize.CustomizeHelper
import com.samsung.knox.securefolder.common.customize.CustomizeUtil
import com.samsung.knox.securefolder.common.customize.CustomizeValues
import com.samsung.knox.securefolder.common.di.module.KoinModule
import com.samsung.knox.securefolder.launcher.customize.CustomizeHelperImpl
import com.samsung.knox.securefolder.launcher.customize.CustomizeUtilImpl
import com.samsung.knox.securefolder.launcher.customize.CustomizeValuesImpl
import com.samsung.knox.securefolder.launcher.provider.CustomizeCrossProfileCaller
import com.samsung.knox.securefolder.launcher.provider.CustomizeCrossProfileCallerImpl
import org.koin.core.module.LazyModule
import org.koin.core.module.Module
import org.koin.dsl.lazyModule

class CustomizeModule : KoinModule {
    override val lazyModule: LazyModule =
        lazyModule {
            factory<CustomizeValues> { CustomizeValuesImpl() }
            factory<CustomizeUtil> { CustomizeUtilImpl() }
            factory<CustomizeHelper> { CustomizeHelperImpl() }

            factory<CustomizeCrossProfileCaller> { CustomizeCrossProfileCallerImpl() }
        }

    /**
     * This Module is empty, so every binding of this class exists only in lazyModule.
     */
    override val module: Module = Module()

    /**
     * Resolves each binding once and discards the result. A failed lookup throws instead of
     * returning false, so true means all four resolved. The activity argument is not used.
     */
    override fun injectionTest(activity: Activity): Boolean {
        getKoin().get<CustomizeValues>()
        getKoin().get<CustomizeUtil>()
        getKoin().get<CustomizeHelper>()

        getKoin().get<CustomizeCrossProfileCaller>()

        return true
    }
}
