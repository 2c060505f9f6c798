/*
 * Registers coroutine scopes and dispatchers with Koin and offers a check that resolves every one
 * of them.
 */
package com.samsung.knox.securefolder.common.di.module

import android.app.Activity
import com.samsung.knox.securefolder.common.coroutine.DefaultDispatcherProvider
import com.samsung.knox.securefolder.common.coroutine.DispatcherProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import org.koin.core.module.LazyModule
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.lazyModule
import org.koin.dsl.module

class CoroutineModule : KoinModule {
    override val lazyModule: LazyModule get() = lazyModule {
    }

    /**
     * This is a getter, so each read builds a fresh Module.
     */
    override val module: Module get() = module {
        // Registered as a factory, so each request gets a new scope whose SupervisorJob keeps one
        // failed child from cancelling its siblings.
        factory<CoroutineScope> { CoroutineScope(SupervisorJob()) }

        factory<CoroutineScope>(named("global")) { GlobalScope }

        factory<CoroutineDispatcher>(named("main")) {
            Dispatchers.Main
        }

        factory<CoroutineDispatcher>(named("io")) {
            Dispatchers.IO
        }

        // Unlike the factories above, one DispatcherProvider is shared.
        single<DispatcherProvider> { DefaultDispatcherProvider() }
    }

    /**
     * Each get throws if its definition cannot be resolved, so true is returned only when all five
     * resolve.
     */
    override fun injectionTest(activity: Activity): Boolean {
        getKoin().get<CoroutineScope>()
        getKoin().get<CoroutineScope>(named("global"))
        getKoin().get<CoroutineDispatcher>(named("main"))
        getKoin().get<CoroutineDispatcher>(named("io"))
        getKoin().get<DispatcherProvider>()

        return true
    }
}
