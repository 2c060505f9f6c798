/*
 * Declares settings access by name in three scopes: per user, global and secure. Each per-user
 * call takes a targetClassName string alongside the user id. getIntForUser is overloaded with and
 * without a default. String reads may return null, and writes report success as a Boolean.
 */
package com.samsung.knox.securefolder.common.reflection.knox

interface SettingsWrapper {
    fun getStringForUser(
        name: String,
        userId: Int,
        targetClassName: String
    ): String?

    fun getIntForUser(
        name: String,
        def: Int,
        userId: Int,
        targetClassName: String
    ): Int

    fun getIntForUser(
        name: String,
        userId: Int,
        targetClassName: String
    ): Int

    fun putStringForUser(
        name: String,
        value: String?,
        userId: Int,
        targetClassName: String
    ): Boolean

    fun putIntForUser(
        name: String,
        value: Int,
        userId: Int,
        targetClassName: String
    ): Boolean

    fun getIntForGlobal(
        name: String,
        def: Int
    ): Int

    fun getStringForGlobal(name: String): String?

    fun getIntForSecure(
        name: String,
        def: Int
    ): Int
}
