/*
 * Contract for telling whether an activity currently runs in desktop mode.
 */
package com.samsung.knox.securefolder.common.util.desktop

import android.app.Activity

interface DesktopModeChecker {
    fun isDesktopMode(activity: Activity) : Boolean
}
