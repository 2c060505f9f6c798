package com.samsung.knox.securefolder.common.debug.debugscreen.model

/**
 * Store of the debug screen values, read and written by key; a getter gives defValue when the key
 * has no value.
 */
interface DebugRepository {

    fun getBoolean(key: String, defValue: Boolean): Boolean

    fun getInt(key: String, defValue: Int): Int

    fun getString(key: String, defValue: String): String

    fun setBoolean(key: String, value: Boolean)

    fun setInt(key: String, value: Int)

    fun setString(key: String, value: String)
}
