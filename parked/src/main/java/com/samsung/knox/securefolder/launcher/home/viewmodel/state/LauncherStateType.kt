package com.samsung.knox.securefolder.launcher.home.viewmodel.state

import xi.KoinComponent

enum class LauncherStateType : KoinComponent {
  HomeIdle,
  EditMode,
  QuickMenu,
  Drag,
  Selection;

  fun getLauncherState(launcherStateEventListener: LauncherStateEventListener): LauncherState {
    val qualifier = k7.b_2.J(this)
    val scope = getKoin().c.d
    return scope.c(LauncherState::class, he.b0_2.C(launcherStateEventListener), qualifier) as LauncherState
  }

  /**
   * There is no predicate for QuickMenu. Callers compare type directly for it.
   */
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
