/*
 * Registers debug-screen bindings with Koin: the screen factory and repository are rebuilt on each
 * lookup, while ObneNo and DebugTimeRecorder are shared per container.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.debug.ObneNo
import com.samsung.knox.securefolder.debug.DebugTimeRecorder
import com.samsung.knox.securefolder.debug.debugscreen.model.DebugRepository
import com.samsung.knox.securefolder.debug.debugscreen.viewmodel.DebugRepositoryFactory
import com.samsung.knox.securefolder.debug.debugscreen.viewmodel.DebugScreenFactory
import com.samsung.knox.securefolder.debug.debugscreen.viewmodel.DebugScreenFactoryImpl
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin module for debug screen dependency injection.
 */
class DebugModule : SecureFolderKoinModule {

    override fun getModule(): Module = module {
        factory<DebugScreenFactory> {
            DebugScreenFactoryImpl()
        }

        factory<DebugRepository> {
            // Each injection builds a new DebugRepositoryFactory just to call createRepository.
            DebugRepositoryFactory().createRepository()
        }

        // get() resolves the constructor argument by type when ObneNo is first requested.
        single { ObneNo(get()) }

        single { DebugTimeRecorder() }
    }
}
