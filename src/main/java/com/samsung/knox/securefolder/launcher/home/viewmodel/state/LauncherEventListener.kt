/*
 * Declares the single callback through which launcher states publish StateEvent notifications.
 */
package com.samsung.knox.securefolder.launcher.home.viewmodel.state

interface LauncherEventListener {

    fun stateEvent(event: StateEvent)
}
