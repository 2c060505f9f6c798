/*
 * Reads and writes integer and string device settings through the content resolver of a Context
 * supplied by Koin. Secure and global settings go straight to the platform Settings tables.
 * Per-user values go through SettingsWrapper, which also takes a target class name. The Context is
 * resolved lazily on the first call, so Koin must hold a Context binding by then.
 */
package com.samsung.knox.securefolder.common.wrapper.bbccommon

import android.content.Context
import android.provider.Settings
import com.samsung.android.securefolder.fwwrapper.SettingsWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SfwSettingsWrapper(): KoinComponent {
    /**
     * Lazily injected; every method reads contentResolver from it at call time.
     */
    private val context by inject<Context>()

    fun getIntForSecure(name: String, def: Int): Int {
        // The platform call returns def when the setting is missing or not an integer; for
        // example, an absent name with def 0 yields 0.
        return Settings.Secure.getInt(context.contentResolver, name, def)
    }

    fun getIntForUser(name: String, def: Int, userHandle: Int, targetClassName: String): Int {
        return SettingsWrapper.getIntForUser(context.contentResolver, name, def, userHandle, targetClassName)
    }

    fun getIntForUser(name: String, userHandle: Int, targetClassName: String): Int {
        return SettingsWrapper.getIntForUser(context.contentResolver, name, userHandle, targetClassName)
    }

    fun putIntForUser(name: String, def: Int, userHandle: Int, targetClassName: String): Boolean {
        // Any exception from SettingsWrapper is printed and reported as false, so callers learn of
        // a failure only through the return value.
        return try {
            SettingsWrapper.putIntForUser(context.contentResolver, name, def, userHandle, targetClassName)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    fun getStringForUser(name: String, userHandle: Int, targetClassName: String): String {
        // A null result becomes an empty string, so callers cannot tell a missing value from a
        // stored empty one.
        return SettingsWrapper.getStringForUser(context.contentResolver, name, userHandle, targetClassName) ?: ""
    }

    fun putStringForUser(name: String, value: String?, userHandle: Int, targetClassName: String): Boolean {
        return SettingsWrapper.putStringForUser(context.contentResolver, name, value, userHandle, targetClassName)
    }

    fun getIntForGlobal(name: String, def: Int): Int {
        return Settings.Global.getInt(context.contentResolver, name, def)
    }

    fun getStringForGlobal(name: String): String {
        return Settings.Global.getString(context.contentResolver, name) ?: ""
    }

    fun putIntForGlobal(name: String, def: Int): Boolean {
        // Here def is the value written, and the result is the platform's success flag; unlike
        // putIntForUser, exceptions are not caught.
        return Settings.Global.putInt(context.contentResolver, name, def)
    }
}
