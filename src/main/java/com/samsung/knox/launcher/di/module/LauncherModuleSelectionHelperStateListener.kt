/*
 * Implements LauncherStateEventListener whose stateChanged and stateEvent bodies are empty, so
 * every state change and every event reaching this listener is dropped without effect.
 */
package com.samsung.knox.launcher.di.module

import com.samsung.knox.securefolder.launcher.home.viewmodel.state.LauncherStateEventListener
import com.samsung.knox.securefolder.launcher.home.viewmodel.state.LauncherStateType
import com.samsung.knox.securefolder.launcher.home.viewmodel.state.StateEvent

class LauncherModuleSelectionHelperStateListener : LauncherStateEventListener {
    override fun stateChanged(nextState: LauncherStateType) {
    }

    override fun stateEvent(stateEvent: StateEvent) {
    }
}
