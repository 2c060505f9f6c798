/*
 * Registers a coroutine scope and two dispatchers with Koin under the string qualifiers "global",
 * "main" and "io", so callers fetch them by name instead of referencing kotlinx globals directly.
 */
package com.samsung.knox.securefolder.di.module

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope

import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

class CoroutineModule : SecureFolderKoinModule {
    override fun getModule(): Module = module {
        // A factory runs its lambda on every lookup, but GlobalScope is a single object, so every
        // injection still gets the same scope.
        factory<CoroutineScope>(qualifier = named("global")) {
            GlobalScope
        }
        factory<CoroutineDispatcher>(qualifier = named("main")){
            Dispatchers.Main
        }
        factory<CoroutineDispatcher>(qualifier = named("io")) {
            Dispatchers.IO
        }
    }
}
