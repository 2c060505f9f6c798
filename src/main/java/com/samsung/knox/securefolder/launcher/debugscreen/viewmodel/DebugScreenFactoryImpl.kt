/*
 * Resolves a DebugDataListFactory from Koin under a named qualifier for each screen type, then
 * asks it to build a list over one shared DebugRepository.
 */
package com.samsung.knox.securefolder.launcher.debugscreen.viewmodel

import com.samsung.knox.securefolder.common.debug.debugscreen.model.DebugRepository
import com.samsung.knox.securefolder.common.debug.debugscreen.viewmodel.DebugDataList
import com.samsung.knox.securefolder.common.debug.debugscreen.viewmodel.DebugDataListFactory
import com.samsung.knox.securefolder.launcher.debugscreen.constant.DebugScreenType

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class DebugScreenFactoryImpl : DebugScreenFactory, KoinComponent {
    /**
     * It is injected lazily, so it is resolved on the first list creation, and every list this
     * instance builds gets the same repository.
     */
    private val repository: DebugRepository by inject()

    // Each screen type is registered as its own named DebugDataListFactory
    private fun createDebugDataListFactory(type: DebugScreenType): DebugDataListFactory {
        // Koin's get fails at call time when nothing is registered under this type's qualifier, so
        // each new DebugScreenType needs a matching definition.
        return get(qualifier = named(type))
    }

    override fun createDebugDataList(type: DebugScreenType): DebugDataList {
        return createDebugDataListFactory(type).createDebugScreen(repository)
    }
}
