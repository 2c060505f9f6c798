/*
 * Contract for the app's Koin feature modules: each supplies an eager Module, an optional
 * LazyModule that is empty by default, and an injectionTest that resolves its bindings.
 */
package com.samsung.knox.securefolder.common.di.module

import android.app.Activity
import java.io.IOException
import org.koin.core.component.KoinComponent
import org.koin.core.module.LazyModule
import org.koin.core.module.Module
import org.koin.dsl.lazyModule

internal interface KoinModule : KoinComponent {

    val module: Module

    val lazyModule: LazyModule
        get() = lazyModule {}

    @Throws(IOException::class)
    fun injectionTest(activity: Activity): Boolean
}
