/*
 * Turns a DebugScreenType into a filled DebugDataList. It chooses that type's DebugDataListFactory
 * and runs it against one Koin-injected repository. Each call builds a new factory and a new list,
 * so values are read again from the repository.
 */
package com.samsung.knox.securefolder.debug.debugscreen.viewmodel

import com.samsung.knox.securefolder.debug.debugscreen.constant.DebugScreenType
import com.samsung.knox.securefolder.debug.debugscreen.model.DebugRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DebugScreenFactoryImpl : DebugScreenFactory, KoinComponent {
    /**
     * by inject resolves lazily, on the first createDebugDataList call, and the same repository
     * then serves every list.
     */
    private val repository by inject<DebugRepository>()

    override fun createDebugDataList(type: DebugScreenType) : DebugDataList {
        return createDebugDataListFactory(type).createDebugScreen(repository)
    }

    private fun createDebugDataListFactory(type: DebugScreenType): DebugDataListFactory {
        return when (type) {
            DebugScreenType.CONFIGURATION -> {
                Configuration()
            }
            DebugScreenType.INSTALLATION -> {
                Installation()
            }
            DebugScreenType.LOGGING -> {
                Logging()
            }
            DebugScreenType.DEVELOPMENT -> {
                Development()
            }
        }
    }
}
