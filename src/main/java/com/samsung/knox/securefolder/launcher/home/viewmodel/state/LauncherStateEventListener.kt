/*
 * Callback through which a state requests a switch or emits an event.
 */
package com.samsung.knox.securefolder.launcher.home.viewmodel.state

interface LauncherStateEventListener {
  fun stateChanged(nextState: LauncherStateType)
  fun stateEvent(stateEvent: StateEvent)
}
