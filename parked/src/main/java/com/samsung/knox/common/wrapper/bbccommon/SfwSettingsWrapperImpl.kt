/*
 * Reads and writes settings using the content resolver of a Koin-injected Context. Per-user values
 * go through SettingsWrapper, and global and secure values go through android.provider.Settings.
 * Every call is wrapped in try/catch, so no exception reaches the caller. On failure, integer
 * reads fall back to the caller's default, or to 0 where none is given; string reads fall back to
 * an empty string; writes return false. Only putIntForUser logs the exception, and the other
 * methods drop it silently.
 */
package com.samsung.knox.common.wrapper.bbccommon

import android.content.Context
import android.provider.Settings
import com.samsung.android.securefolder.fwwrapper.SettingsWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SfwSettingsWrapperImpl : KoinComponent, SfwSettingsWrapper {

    private val context: Context by inject()

    override fun getIntForUser(
        name: String, defaultValue: Int,
        userHandle: Int, targetClassName: String): Int {
        return try {
            SettingsWrapper.getIntForUser(
                /* contentResolver = */ context.contentResolver,
                /* name = */ name,
                /* def = */ defaultValue,
                /* userHandle = */ userHandle,
                /* targetClassName = */ targetClassName
            )
        } catch (e: Exception) {
            // Any exception yields the caller's default, so a failed read looks the same as a
            // stored default.
            defaultValue
        }
    }

    override fun putIntForUser(name: String, value: Int,
                               userHandle: Int, targetClassName: String): Boolean {
        return try {
            SettingsWrapper.putIntForUser(
                /* contentResolver = */ context.contentResolver,
                /* name = */ name,
                /* value = */ value,
                /* userHandle = */ userHandle,
                /* targetClassName = */ targetClassName
            )
        } catch (e: Exception) {
            e.printStackTrace()
            // After the stack trace is printed, a failure is reported as false, the same value an
            // unsuccessful write returns.
            false
        }
    }

    override fun getIntForUser(
        name: String, userHandle: Int, targetClassName: String): Int {
        return try {
            // This SettingsWrapper overload takes no default value, so the fallback below is
            // fixed.
            SettingsWrapper.getIntForUser(
                /* contentResolver = */ context.contentResolver,
                /* name = */ name,
                /* userHandle = */ userHandle,
                /* targetClassName = */ targetClassName
            )
        } catch (e: Exception) {
            // Zero is returned on any failure, so a stored 0 and a failed read cannot be told
            // apart.
            0
        }
    }

    override fun getIntForGlobal(name: String, defaultValue: Int): Int {
        return try {
            // Settings.Global.getInt already returns defaultValue when the name is absent, so an
            // absent name and a thrown exception give the caller the same result.
            Settings.Global.getInt(
                context.contentResolver,
                name,
                defaultValue
            )
        } catch (e: Exception) {
            defaultValue
        }
    }

    override fun getIntForSecure(name: String, defaultValue: Int): Int {
        return try {
            // Applies the same fallback as getIntForGlobal, but to the secure table.
            Settings.Secure.getInt(
                context.contentResolver,
                name,
                defaultValue
            )
        } catch (e: Exception) {
            defaultValue
        }
    }

    override fun getStringForGlobal(name: String): String? {
        return try {
            // Settings.Global.getString returns null for an absent name; that null is mapped to an
            // empty string, so this method never returns null despite its nullable type.
            Settings.Global.getString(
                context.contentResolver,
                name
            ) ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    override fun getStringForUser(
        name: String, defaultValue: Int, targetClassName: String): String? {
        return try {
            // As with getStringForGlobal, both a null result and an exception become an empty
            // string, so the String? result is never null.
            SettingsWrapper.getStringForUser(
                context.contentResolver, name, defaultValue, targetClassName
            ) ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    override fun putStringForUser(
        name: String, value: String?, userHandle: Int,
        targetClassName: String): Boolean {
        return try {
            // A null value is passed through as is; an exception yields false without being
            // logged.
            SettingsWrapper.putStringForUser(
                context.contentResolver,
                name,
                value,
                userHandle,
                targetClassName
            )
        } catch (e: Exception) {
            false
        }
    }
}
