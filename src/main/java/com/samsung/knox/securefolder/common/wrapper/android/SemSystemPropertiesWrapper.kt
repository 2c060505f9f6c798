/*
 * Declares reads of system properties by key, as strings or ints.
 */
package com.samsung.knox.securefolder.common.wrapper.android

interface SemSystemPropertiesWrapper {

    fun get(key: String): String?

    fun get(key: String, def: String): String

    fun getInt(key: String, def: Int): Int

}
