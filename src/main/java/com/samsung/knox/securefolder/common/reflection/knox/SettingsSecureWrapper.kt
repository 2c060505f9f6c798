/*
 * Declares reading and writing integer secure settings for a given user handle.
 */
package com.samsung.knox.securefolder.common.reflection.knox

interface SettingsSecureWrapper {
    fun getIntForUser(
        name: String,
        def: Int,
        userHandle: Int
    ): Int

    fun putIntForUser(
        name: String,
        value: Int,
        userHandle: Int
    ): Boolean
}
