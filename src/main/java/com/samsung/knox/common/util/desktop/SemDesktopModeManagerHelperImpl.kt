/*
 * Answers desktop mode questions by reading the current state from a SemDesktopModeManager
 * obtained lazily from the global Koin context. Both queries treat a null state as false. If Koin
 * has no definition for the manager when it is first needed, the exception is logged to the
 * "applicationHistory" history and the query returns false.
 */
package com.samsung.knox.common.util.desktop

import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext
import org.koin.core.component.get
import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.named

import org.koin.core.error.NoDefinitionFoundException as KoinException

import com.samsung.android.desktopmode.SemDesktopModeManager
import com.samsung.knox.securefolder.common.debug.dump.History

class SemDesktopModeManagerHelperImpl : SemDesktopModeManagerHelper, KoinComponent {
    private val tag: String = "SemDesktopModeManagerHelperImpl"
    private val qualifier: Qualifier = named("applicationHistory")

    private val history: History by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<History>(qualifier)
    }
    private val desktopModeManager: SemDesktopModeManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<SemDesktopModeManager>()
    }

    override fun getKoin(): Koin = GlobalContext.get()

    /**
     * True only when a state exists and its displayType equals 101.
     */
    override fun isDesktopStandAloneMode(): Boolean {
        try {
            // A null state yields null here, and the == true comparison turns that into false.
            return desktopModeManager.desktopModeState?.let { state ->
                state.displayType == 101
            } == true
        } catch (e: KoinException) {
            history.e(tag, e.message.toString())
            return false
        }
    }

    /**
     * True only when a state exists and its enabled field equals 4.
     */
    override fun isDexConnected(): Boolean {
        try {
            return desktopModeManager.desktopModeState?.let { state ->
                state.enabled == 4
            } == true
        } catch (e: KoinException) {
            history.e(tag, e.message.toString())
            return false
        }
    }
}
