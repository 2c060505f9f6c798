/*
 * Declares per-context desktop-mode queries and an explicit refresh of that state.
 */
package com.samsung.knox.securefolder.common.wrapper.android

import android.content.Context

interface SfwDesktopModeHelper {
    fun isDesktopMode(context: Context): Boolean
    fun isDexOnPcMode(context: Context): Boolean
    fun updateDesktopModeState(context: Context)
}
