/*
 * Adapts the desktop mode manager to a wrapper interface. It forwards the manager's state-change
 * callbacks to a wrapper listener and answers connection and standalone queries from the manager's
 * current state. The manager is injected lazily, so a failure to resolve it surfaces as
 * InstanceCreationException on first use. Each method logs that exception to the application
 * history and then does nothing or returns false.
 */
package com.samsung.knox.securefolder.common.wrapper.android

import com.samsung.android.desktopmode.SemDesktopModeManager
import com.samsung.knox.securefolder.common.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.error.InstanceCreationException
import org.koin.core.qualifier.named

class SemDesktopModeManagerWrapperImpl : SemDesktopModeManagerWrapper, KoinComponent {
    private val tag = SemDesktopModeManagerWrapperImpl::class.java.simpleName
    private val history: History by inject(named("applicationHistory"))
    private val desktopModeManager: SemDesktopModeManager by inject()
    private var listener: SemDesktopModeManager.DesktopModeListener? = null

    override fun registerListener(listener: SemDesktopModeListenerWrapper) {
        // Stored before registering so that unregisterListener passes the same instance; a second
        // call overwrites the field.
        this.listener = SemDesktopModeManager.DesktopModeListener {
            listener.onDesktopModeStateChanged()
        }
        try {
            desktopModeManager.registerListener(this.listener)
        } catch (e: InstanceCreationException) {
            history.e(tag, e.message.toString())
        }
    }

    override fun unregisterListener() {
        try {
            desktopModeManager.unregisterListener(listener)
        } catch (e: InstanceCreationException) {
            history.e(tag, e.message.toString())
        }
    }

    override fun isDexConnected(): Boolean {
        try {
            // Same enabled test as the one the helper uses for its desktop-mode check.
            return 4 == desktopModeManager.desktopModeState.enabled
        } catch (e: InstanceCreationException) {
            history.e(tag, e.message.toString())
        }
        return false
    }

    override fun isDesktopStandAloneMode(): Boolean {
        try {
            // 101: standalone display type
            return 101 == desktopModeManager.desktopModeState.displayType
        } catch (e: InstanceCreationException) {
            history.e(tag, e.message.toString())
        }
        return false
    }
}
