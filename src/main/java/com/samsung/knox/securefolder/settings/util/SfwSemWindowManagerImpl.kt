/*
 * Reads the full-screen apps support mode from the platform SemWindowManager through reflection,
 * calling getInstance and then getFullScreenAppsSupportMode on the returned object. Any failure
 * along the way, such as a missing class or method or a failed cast, is logged as a warning, and
 * the method then returns 0.
 */
package com.samsung.knox.securefolder.settings.util

import com.samsung.android.view.SemWindowManager
import com.samsung.knox.securefolder.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SfwSemWindowManagerImpl : KoinComponent, SfwSemWindowManager {
    private val tag = this::class.java.simpleName
    private val history: History by inject(named("applicationHistory"))

    override fun getFullScreenAppsSupportMode(): Int {
        var fullScreenAppsSupportMode = 0
        try {
            val semWindowManagerClass =
                Class.forName("com.samsung.android.view.SemWindowManager")
            val instanceMethod = semWindowManagerClass.getMethod("getInstance")
            // getInstance is static, so it is invoked with a null receiver, and a result of
            // another type makes the cast throw into the catch below.
            val semWinMnger = instanceMethod.invoke(null) as SemWindowManager
            val getFullScreenAppsSupportMode =
                semWindowManagerClass.getMethod("getFullScreenAppsSupportMode")
            fullScreenAppsSupportMode =
                getFullScreenAppsSupportMode.invoke(semWinMnger) as Int
        } catch (e: Exception) {
            history.w(tag, "getFullScreenAppsSupportMode - exception : $e")
        }
        return fullScreenAppsSupportMode
    }
}
