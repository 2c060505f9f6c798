/*
 * Reads system properties as strings or integers, with or without a fallback default.
 */
package com.samsung.knox.common.wrapper.android

interface SemSystemPropertiesWrapper {

    fun get(key: String): String?

    fun get(key: String, def: String): String

    fun getInt(key: String, def: Int): Int
}
