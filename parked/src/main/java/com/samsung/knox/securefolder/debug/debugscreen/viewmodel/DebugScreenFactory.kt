/*
 * Maps a DebugScreenType to the DebugDataList that screen shows.
 */
package com.samsung.knox.securefolder.debug.debugscreen.viewmodel

import com.samsung.knox.securefolder.debug.debugscreen.constant.DebugScreenType

interface DebugScreenFactory {
    fun createDebugDataList(type: DebugScreenType) : DebugDataList
}
