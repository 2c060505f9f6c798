/*
 * Builds the debug data list for a screen type by asking Koin for the list factory registered
 * under that type's qualifier, then handing that factory the injected repository.
 */
package com.samsung.knox.launcher.debugscreen.viewmodel

import com.samsung.knox.common.debug.debugscreen.model.DebugRepository
import com.samsung.knox.common.debug.debugscreen.viewmodel.DebugDataList
import com.samsung.knox.common.debug.debugscreen.viewmodel.DebugDataListFactory
import com.samsung.knox.launcher.debugscreen.constant.DebugScreenType
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import qualifier.QualifierFactory

class DebugScreenFactoryImpl : DebugScreenFactory, KoinComponent {

    /**
     * Resolved lazily on first use, and the same repository is passed to every factory this class
     * looks up.
     */
    private val repository: DebugRepository by inject()

    override fun createDebugDataList(type: DebugScreenType): DebugDataList {
        return createDebugDataListFactory(type).createDebugScreen(repository)
    }

    // Each screen type has its own factory, registered under a qualifier built from the type
    private fun createDebugDataListFactory(type: DebugScreenType): DebugDataListFactory {
        val qualifier = QualifierFactory.toQualifier(type)
        // No parameters are passed, and Koin throws if no definition is registered under the
        // qualifier.
        return getKoin().get(qualifier, null)
    }
}
