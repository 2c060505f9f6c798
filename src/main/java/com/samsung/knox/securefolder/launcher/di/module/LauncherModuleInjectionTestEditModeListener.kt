/*
 * Listens to launcher state through LauncherStateEventListener with empty stateChanged and
 * stateEvent bodies. Nothing it receives has any effect.
 */
package com.samsung.knox.securefolder.launcher.di.module

import com.samsung.knox.securefolder.launcher.home.viewmodel.state.LauncherStateEventListener
import com.samsung.knox.securefolder.launcher.home.viewmodel.state.LauncherStateType
import com.samsung.knox.securefolder.launcher.home.viewmodel.state.StateEvent

class LauncherModuleInjectionTestEditModeListener : LauncherStateEventListener {
  override fun stateChanged(nextState: LauncherStateType) {
  }

  override fun stateEvent(stateEvent: StateEvent) {
  }
}
