/*
 * Keyed store of debug entries. Typed getters and setters read or change an entry's value by key,
 * and execute runs a button entry's Runnable.
 */
package com.samsung.knox.securefolder.debug.debugscreen.viewmodel

import com.samsung.knox.securefolder.debug.debugscreen.model.DebugData

interface DebugDataList {
    fun add(data: DebugData)
    val dataList: List<DebugData>

    fun getInt(key: String) : Int
    fun setInt(key: String, newValue: Int)

    fun getBoolean(key: String) : Boolean
    fun setBoolean(key: String, newValue: Boolean)

    fun getString(key: String) : String
    fun setString(key: String, newValue: String)

    fun getRunnable(key: String) : Runnable
    fun execute(key: String)
}
