/*
 * Holds the debug items shown on screen and lets callers update a value or run an action by the
 * item's key.
 */
package com.samsung.knox.securefolder.common.debug.debugscreen.viewmodel

import com.samsung.knox.securefolder.common.debug.debugscreen.model.DebugData

interface DebugDataList {
    val dataList: List<DebugData>

    fun setInt(key: String, newValue: Int)
    fun setBoolean(key: String, newValue: Boolean)
    fun execute(key: String)
    fun setString(key: String, newValue: String)
}
