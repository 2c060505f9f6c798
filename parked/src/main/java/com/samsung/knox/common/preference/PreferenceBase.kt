/*
 * Implements the Preference reads and writes by delegating to the SharedPreferences a subclass
 * supplies. Getters return the caller's default when the key is absent, and the string getters
 * also fall back to it if the store yields null. Plain setters queue an asynchronous write with
 * apply, while the Immediately variants write synchronously with commit and discard its result.
 */
package com.samsung.knox.common.preference

import android.content.SharedPreferences

abstract class PreferenceBase : Preference {

  abstract val sharedPreferences: SharedPreferences

  override fun all(): Map<String, *> = sharedPreferences.all

  override fun clear() {
    // Removes every key in this store, not a single entry, and applies the change asynchronously.
    sharedPreferences.edit().clear().apply()
  }

  override fun getBoolean(key: String, defValue: Boolean): Boolean =
      sharedPreferences.getBoolean(key, defValue)

  override fun getInt(key: String, defValue: Int): Int =
      sharedPreferences.getInt(key, defValue)

  override fun getLong(key: String, defValue: Long): Long =
      sharedPreferences.getLong(key, defValue)

  override fun getString(key: String, defValue: String): String =
      sharedPreferences.getString(key, defValue) ?: defValue

  override fun getStringSet(key: String, defValue: Set<String>): Set<String> =
      sharedPreferences.getStringSet(key, defValue) ?: defValue

  override fun setBoolean(key: String, value: Boolean) =
      sharedPreferences.edit().putBoolean(key, value).apply()

  override fun setBooleanImmediately(key: String, value: Boolean) {
    // commit writes on the calling thread, so this call blocks until the write finishes.
    sharedPreferences.edit().putBoolean(key, value).commit()
  }

  override fun setInt(key: String, value: Int) =
      sharedPreferences.edit().putInt(key, value).apply()

  override fun setIntImmediately(key: String, value: Int) {
    sharedPreferences.edit().putInt(key, value).commit()
  }

  override fun setLong(key: String, value: Long) =
      sharedPreferences.edit().putLong(key, value).apply()

  override fun setString(key: String, value: String) =
      sharedPreferences.edit().putString(key, value).apply()

  override fun setStringImmediately(key: String, value: String) {
    sharedPreferences.edit().putString(key, value).commit()
  }

  override fun setStringSet(key: String, values: Set<String>) =
      sharedPreferences.edit().putStringSet(key, values).apply()

  override fun setStringSetImmediately(key: String, values: Set<String>) {
    sharedPreferences.edit().putStringSet(key, values).commit()
  }
}
