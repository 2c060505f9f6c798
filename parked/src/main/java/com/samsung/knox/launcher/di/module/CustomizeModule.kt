/*
 * Registers launcher implementations of the four customize interfaces as Koin factories, so each
 * get builds a new instance, and offers a check that every binding resolves.
 */
package com.samsung.knox.launcher.di.module

import android.app.Activity
import com.samsung.knox.common.customize.CustomizeHelper
import com.samsung.knox.common.customize.CustomizeUtil
import com.samsung.knox.common.customize.CustomizeValues
import com.samsung.knox.common.di.module.KoinModule
import com.samsung.knox.launcher.customize.CustomizeHelperImpl
import com.samsung.knox.launcher.customize.CustomizeUtilImpl
import com.samsung.knox.launcher.customize.CustomizeValuesImpl
import com.samsung.knox.launcher.provider.CustomizeCrossProfileCaller
import com.samsung.knox.launcher.provider.CustomizeCrossProfileCallerImpl
import org.koin.core.module.Module
import org.koin.dsl.module

class CustomizeModule : KoinModule {
    /**
     * The getter builds a fresh Module on every read.
     */
    override val module: Module
        get() = module {
            factory<CustomizeValues> { CustomizeValuesImpl() }
            factory<CustomizeUtil> { CustomizeUtilImpl() }
            factory<CustomizeHelper> { CustomizeHelperImpl() }
            factory<CustomizeCrossProfileCaller> { CustomizeCrossProfileCallerImpl() }
        }

    /**
     * Resolves each of the four bindings once through Koin, so a missing definition or a failing
     * constructor throws here; if all four resolve it returns true.
     */
    override fun injectionTest(activity: Activity): Boolean {
        val isCustomizeValuesImpl = getKoin().get<CustomizeValues>() is CustomizeValuesImpl
        val isCustomizeUtilImpl = getKoin().get<CustomizeUtil>() is CustomizeUtilImpl
        val isCustomizeHelperImpl = getKoin().get<CustomizeHelper>() is CustomizeHelperImpl
        val isCustomizeCrossProfileCallerImpl =
            getKoin().get<CustomizeCrossProfileCaller>() is CustomizeCrossProfileCallerImpl
        return true
    }
}
