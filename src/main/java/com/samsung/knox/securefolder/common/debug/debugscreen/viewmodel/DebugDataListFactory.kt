/*
 * Builds the list of debug items on top of a given repository of stored values.
 */
package com.samsung.knox.securefolder.common.debug.debugscreen.viewmodel

import com.samsung.knox.securefolder.common.debug.debugscreen.model.DebugRepository

interface DebugDataListFactory {
    fun createDebugScreen(repository: DebugRepository): DebugDataList
}
