/*
 * Declares a typed read and write contract over a SharedPreferences store, where each getter takes
 * a fallback value and setters come in plain and Immediately variants, with bulk read, key
 * removal, clearing and change listeners alongside.
 */
package com.samsung.knox.securefolder.common.preference

import android.content.SharedPreferences

/**
 * Interface for saving and retrieving values from {@link android.content.SharedPreferences}
 */
interface Preference {
    fun getInt(key: String, defValue: Int): Int

    fun getLong(key: String, defValue: Long): Long

    /**
     * Returns a non-null String, unlike SharedPreferences.getString, so defValue must be non-null
     * too.
     */
    fun getString(key: String, defValue: String): String

    fun getBoolean(key: String, defValue: Boolean): Boolean

    fun getStringSet(key: String, defValue: Set<String>): Set<String>

    fun setInt(key: String, value: Int)

    fun setIntImmediately(key: String, value: Int)

    fun setLong(key: String, value: Long)

    fun setString(key: String, value: String)

    fun setStringImmediately(key: String, value: String)

    fun setBoolean(key: String, value: Boolean)

    fun setBooleanImmediately(key: String, value: Boolean)

    fun setStringSet(key: String, values: Set<String>)

    fun setStringSetImmediately(key: String, values: Set<String>)

    /**
     * Entries keep whatever type was stored, so callers must cast each value.
     */
    fun all(): Map<String, *>

    fun remove(key: String)

    fun clear()

    fun registerOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener: SharedPreferences.OnSharedPreferenceChangeListener)

    fun unregisterOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener: SharedPreferences.OnSharedPreferenceChangeListener)
}
