/*
 * Supplies the search layout-params factory and the text highlighter as Koin factories in a lazy
 * module, leaving the eager module empty.
 */
package com.samsung.knox.securefolder.launcher.di.module

import android.app.Activity
import com.samsung.knox.securefolder.common.di.module.KoinModule
import com.samsung.knox.securefolder.launcher.search.util.SearchRootLayoutParamsFactory
import com.samsung.knox.securefolder.launcher.search.util.SearchRootLayoutParamsFactoryImpl
import com.samsung.knox.securefolder.launcher.search.viewmodel.TextHighlight
import com.samsung.knox.securefolder.launcher.search.viewmodel.TextHighlightImpl
import org.koin.core.module.LazyModule
import org.koin.core.module.Module
import org.koin.dsl.lazyModule

class SearchModule : KoinModule {
    override val lazyModule: LazyModule =
        lazyModule {
            factory<SearchRootLayoutParamsFactory> { SearchRootLayoutParamsFactoryImpl() }
            factory<TextHighlight> { TextHighlightImpl() }
        }

    override val module: Module = Module()

    /**
     * Returns true only when both lookups succeed, since a failed resolution throws; the activity
     * argument is unused.
     */
    override fun injectionTest(activity: Activity): Boolean {
        getKoin().get<SearchRootLayoutParamsFactory>()
        getKoin().get<TextHighlight>()

        return true
    }
}
