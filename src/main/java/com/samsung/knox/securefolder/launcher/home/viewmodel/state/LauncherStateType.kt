/*
 * Lists the five launcher states and maps each to its LauncherState implementation in Koin. The
 * enum constant itself serves as the Koin qualifier. The is* helpers each test for exactly one
 * constant.
 */
package com.samsung.knox.securefolder.launcher.home.viewmodel.state

import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

enum class LauncherStateType : KoinComponent {
  HomeIdle,
  EditMode,
  QuickMenu,
  Drag,
  Selection;

  fun getLauncherState(launcherStateEventListener: LauncherStateEventListener): LauncherState {
    // named(this) requires a LauncherState definition registered under each constant's own
    // qualifier; a missing one makes get fail for that type.
    val qualifier = named(this)
    val scope = getKoin()
    // The listener travels as a definition parameter, matching constructors such as QuickMenu's,
    // so every new state reports to the caller's listener.
    return scope.get<LauncherState>(qualifier) { parametersOf(launcherStateEventListener) }
  }

  fun isDrag(): Boolean {
    return when (this) {
      Drag -> true
      else -> false
    }
  }

  fun isEditMode(): Boolean {
    return when (this) {
      EditMode -> true
      else -> false
    }
  }

  fun isHomeIdle(): Boolean {
    return when (this) {
      HomeIdle -> true
      else -> false
    }
  }

  fun isSelection(): Boolean {
    return when (this) {
      Selection -> true
      else -> false
    }
  }
}
