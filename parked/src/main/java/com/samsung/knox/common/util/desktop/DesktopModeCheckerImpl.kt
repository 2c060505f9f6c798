package com.samsung.knox.common.util.desktop

import android.app.Activity

import org.koin.core.component.KoinComponent

class DesktopModeCheckerImpl : DesktopModeChecker, KoinComponent {
    override fun isDesktopMode(activity: Activity): Boolean {
        // Infix "and" binds tighter than "!=", so the flags are masked before comparing; a null
        // display gives false.
        return activity.display?.let { FLAG_DESKTOP_MODE and it.flags != 0 } ?: run { false }
    }

    companion object {
        // Display flag checked to tell a desktop mode display
        private const val FLAG_DESKTOP_MODE = 0x20000
    }
}
