/*
 * Contract that answers, for a given context, whether it is shown in DeX on PC mode.
 */
package com.samsung.knox.securefolder.common.util.desktop

import android.content.Context

interface SfwDesktopModeHelper {

    fun isDexOnPcMode(context: Context): Boolean
}
