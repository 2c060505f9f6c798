/*
 * Declares reads and writes of integer and string settings in the per-user, global and secure
 * tables. SfwSettingsWrapperImpl implements it and returns fallbacks instead of throwing.
 */
package com.samsung.knox.common.wrapper.bbccommon

interface SfwSettingsWrapper {

    fun getIntForUser(name: String, defaultValue: Int, userHandle: Int, targetClassName: String): Int
    /**
     * Overload without a default; the implementation returns 0 when the read throws.
     */
    fun getIntForUser(name: String, userHandle: Int, targetClassName: String): Int

    fun getIntForGlobal(name: String, defaultValue: Int): Int

    fun getIntForSecure(name: String, defaultValue: Int): Int

    fun putIntForUser(key: String, value: Int, userHandle: Int, packageName: String): Boolean

    fun getStringForGlobal(name: String): String?

    fun getStringForUser(name: String, defaultValue: Int, targetClassName: String): String?

    fun putStringForUser(key: String, value: String?, userHandle: Int, packageName: String): Boolean
}
