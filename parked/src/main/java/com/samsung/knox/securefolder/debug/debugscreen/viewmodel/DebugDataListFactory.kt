/*
 * Builds one screen's DebugDataList, reading its values through the given repository.
 */
package com.samsung.knox.securefolder.debug.debugscreen.viewmodel

import com.samsung.knox.securefolder.debug.debugscreen.model.DebugRepository

interface DebugDataListFactory {
    fun createDebugScreen(repository: DebugRepository) : DebugDataList
}
