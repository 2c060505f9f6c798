/*
 * Implements the Preference contract by forwarding every read, write, removal and listener call to
 * one SharedPreferences that a subclass supplies. Plain setters, clear and remove queue their
 * writes with apply() and return before the disk write; the "Immediately" setters use commit(),
 * which writes synchronously, and they discard its success flag. Each call opens its own editor,
 * so two setter calls are two separate edits, not one atomic change.
 */
package com.samsung.knox.securefolder.common.preference

import android.content.SharedPreferences

abstract class PreferenceBase : Preference {
    /**
     * Every method reads this property afresh, so its getter decides which file each call touches;
     * nothing is cached here.
     */
    abstract val sharedPreferences: SharedPreferences

    override fun clear() {
        sharedPreferences.edit().clear().apply()
    }

    override fun getBoolean(key: String, defValue: Boolean): Boolean
        = sharedPreferences.getBoolean(key, defValue)

    override fun getInt(key: String, defValue: Int): Int
        = sharedPreferences.getInt(key, defValue)

    override fun getLong(key: String, defValue: Long): Long
        = sharedPreferences.getLong(key, defValue)

    /**
     * Kotlin sees the platform result as nullable; the elvis falls back to defValue so the
     * declared non-null String holds.
     */
    override fun getString(key: String, defValue: String): String
        = sharedPreferences.getString(key, defValue) ?: defValue

    override fun setBoolean(key: String, value: Boolean) {
        sharedPreferences.edit().putBoolean(key, value).apply()
    }

    override fun setInt(key: String, value: Int) {
        sharedPreferences.edit().putInt(key, value).apply()
    }

    override fun setLong(key: String, value: Long) {
        sharedPreferences.edit().putLong(key, value).apply()
    }

    override fun setString(key: String, value: String) {
        sharedPreferences.edit().putString(key, value).apply()
    }

    override fun setBooleanImmediately(key: String, value: Boolean) {
        sharedPreferences.edit().putBoolean(key, value).commit()
    }

    override fun setIntImmediately(key: String, value: Int) {
        sharedPreferences.edit().putInt(key, value).commit()
    }

    override fun setStringImmediately(key: String, value: String) {
        sharedPreferences.edit().putString(key, value).commit()
    }

    override fun setStringSet(key: String, values: Set<String>) {
        sharedPreferences.edit().putStringSet(key, values).apply()
    }

    override fun setStringSetImmediately(key: String, values: Set<String>) {
        sharedPreferences.edit().putStringSet(key, values).commit()
    }

    /**
     * Same null fallback as getString, so callers always get a non-null set.
     */
    override fun getStringSet(key: String, defValue: Set<String>): Set<String>
        = sharedPreferences.getStringSet(key, defValue) ?: defValue

    override fun all(): Map<String, *> = sharedPreferences.all

    override fun remove(key: String) {
        sharedPreferences.edit().remove(key).apply()
    }

    override fun registerOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener: SharedPreferences.OnSharedPreferenceChangeListener) {
        sharedPreferences.registerOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener)
    }

    override fun unregisterOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener: SharedPreferences.OnSharedPreferenceChangeListener) {
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener)
    }
}
