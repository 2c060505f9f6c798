package com.samsung.knox.common.util.desktop

import android.content.Context

/**
 * A helper used for checking whether the context is shown in DeX on PC mode.
 */
interface SfwDesktopModeHelper {
    /**
     * True only when the context's display is in DeX on PC mode.
     */
    fun isDexOnPcMode(context: Context): Boolean
}
