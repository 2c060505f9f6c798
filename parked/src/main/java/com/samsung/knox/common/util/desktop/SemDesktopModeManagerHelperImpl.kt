package com.samsung.knox.common.util.desktop

import A8.a_2

import F8.c_2

import J8.b_2

import L6.E_2

import F6.y_2

import D8.c_2 as KoinException

import com.samsung.android.desktopmode.SemDesktopModeManager
import com.samsung.knox.common.debug.dump.History

class SemDesktopModeManagerHelperImpl : SemDesktopModeManagerHelper, a_2 {
    private val tag: String = "SemDesktopModeManagerHelperImpl"
    private val qualifier: b_2 = E_2.P("applicationHistory")

    private val history: History by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().a.d.a(y_2.a.b(History::class.java), qualifier, null) as History
    }
    private val desktopModeManager: SemDesktopModeManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().a.d.a(y_2.a.b(SemDesktopModeManager::class.java), null, null) as SemDesktopModeManager
    }

    override fun getKoin(): z8.a_2 = c_2.G()

    /**
     * A null desktopModeState counts as not standalone. The manager is resolved lazily inside the
     * try, so a Koin failure on first use is logged and reported as false; other exceptions
     * propagate.
     */
    override fun isDesktopStandAloneMode(): Boolean {
        try {
            return desktopModeManager.desktopModeState?.let { state ->
                state.displayType == 101
            } == true
        } catch (e: KoinException) {
            history.e(tag, e.message.toString())
            return false
        }
    }

    /**
     * Same contract as isDesktopStandAloneMode: a null state or a Koin resolution failure gives
     * false.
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
