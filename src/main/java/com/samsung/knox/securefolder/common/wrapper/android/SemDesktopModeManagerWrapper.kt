/*
 * Desktop-mode queries plus listener registration; unregisterListener takes no argument, so
 * callers can't pick which listener goes.
 */
package com.samsung.knox.securefolder.common.wrapper.android

interface SemDesktopModeManagerWrapper {
    fun isDesktopStandAloneMode(): Boolean
    fun isDexConnected(): Boolean
    fun registerListener(listener: SemDesktopModeListenerWrapper)
    fun unregisterListener()
}
