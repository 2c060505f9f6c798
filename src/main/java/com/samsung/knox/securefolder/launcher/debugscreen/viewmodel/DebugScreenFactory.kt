/*
 * Declares the one call that turns a DebugScreenType into its DebugDataList.
 */
package com.samsung.knox.securefolder.launcher.debugscreen.viewmodel

import com.samsung.knox.securefolder.common.debug.debugscreen.viewmodel.DebugDataList
import com.samsung.knox.securefolder.launcher.debugscreen.constant.DebugScreenType

interface DebugScreenFactory {
    fun createDebugDataList(type: DebugScreenType): DebugDataList
}
