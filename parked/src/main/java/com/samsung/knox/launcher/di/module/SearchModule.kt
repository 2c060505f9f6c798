/*
 * Binds the search layout params factory and text highlight interfaces to their launcher
 * implementations as Koin factories, and offers a check that both resolve.
 */
package com.samsung.knox.launcher.di.module

import android.app.Activity
import com.samsung.knox.common.di.module.KoinModule
import com.samsung.knox.launcher.search.util.SearchRootLayoutParamsFactory
import com.samsung.knox.launcher.search.util.SearchRootLayoutParamsFactoryImpl
import com.samsung.knox.launcher.search.viewmodel.TextHighlight
import com.samsung.knox.launcher.search.viewmodel.TextHighlightImpl
import org.koin.core.module.Module
import org.koin.dsl.module

class SearchModule : KoinModule {
    override val module: Module
        get() = module {
            factory<SearchRootLayoutParamsFactory> { SearchRootLayoutParamsFactoryImpl() }
            factory<TextHighlight> { TextHighlightImpl() }
        }

    /**
     * Each get throws if its binding is absent or its constructor fails; once both resolve the
     * method returns true.
     */
    override fun injectionTest(activity: Activity): Boolean {
        val isSearchRootLayoutParamsFactoryImpl =
            getKoin().get<SearchRootLayoutParamsFactory>() is SearchRootLayoutParamsFactoryImpl
        val isTextHighlightImpl = getKoin().get<TextHighlight>() is TextHighlightImpl
        return true
    }
}
