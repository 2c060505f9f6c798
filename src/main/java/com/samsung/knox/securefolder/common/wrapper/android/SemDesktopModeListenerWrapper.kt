/*
 * Callback for desktop mode state changes; the new state is not passed in.
 */
package com.samsung.knox.securefolder.common.wrapper.android

interface SemDesktopModeListenerWrapper {
    fun onDesktopModeStateChanged()
}
