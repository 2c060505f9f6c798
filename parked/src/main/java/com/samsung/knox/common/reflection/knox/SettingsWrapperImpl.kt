/*
 * Reads and writes Android settings for a given user id, mostly by reflection on Settings.System
 * or Settings.Secure, plus direct reads from Settings.Global and Settings.Secure. Each public
 * per-user method delegates to a private Inner method. That method picks the settings class from
 * targetClassName, looks up the framework's per-user static method, and invokes it with the
 * ContentResolver of a Context that is resolved lazily from Koin. The public methods catch every
 * Exception, print its stack trace and return a fallback value. reflectionTest calls the Inner
 * methods directly, so their failures reach its caller.
 */
package com.samsung.knox.common.reflection.knox

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.graphics.Color
import android.os.UserHandle
import android.provider.Settings
import com.samsung.knox.common.reflection.test.ReflectionTest
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

class SettingsWrapperImpl: SettingsWrapper, KoinComponent, ReflectionTest {
    /**
     * Returns the per-user integer, or def when any Exception escapes the reflective call, for
     * example when the method cannot be found or the setting call itself throws.
     */
    override fun getIntForUser(name: String, def: Int, userHandle: Int, targetClassName: String): Int {
        try {
            return getIntForUserInner(name, def, userHandle, targetClassName)
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return def
    }

    private fun getIntForUserInner(name: String, def: Int, userHandle: Int, targetClassName: String): Int {
        // Only the exact strings "system" and "secure" are accepted; any other value returns -1
        // from here, and the public wrapper passes that through instead of def.
        val clazz: Class<*> = when (targetClassName) {
            "system" -> {
                Class.forName(Settings.System::class.java.name)
            }
            "secure" -> {
                Class.forName(Settings.Secure::class.java.name)
            }
            else -> {
                return -1
            }
        }

        // Parameter types must match exactly: javaPrimitiveType gives int, so a lookup with the
        // boxed Integer would throw NoSuchMethodException, and getDeclaredMethod does not search
        // inherited methods.
        val method: Method = clazz.getDeclaredMethod("getIntForUser", ContentResolver::class.java, String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
        // Lets the method be invoked even when it is not public to this caller.
        method.isAccessible = true
        // The null receiver works only because the target method is static, and the cast unboxes
        // the Integer result.
        return method.invoke(null, context.contentResolver, name, def, userHandle) as Int
    }

    /**
     * Works like the four-argument overload but takes no caller default: failures return 0, and an
     * unrecognised targetClassName returns -1.
     */
    override fun getIntForUser(name: String, userHandle: Int, targetClassName: String): Int {
        try {
            return getIntForUserInner(name, userHandle, targetClassName)
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0
    }

    private fun getIntForUserInner(name: String, userHandle: Int, targetClassName: String): Int {
        val clazz: Class<*> = when (targetClassName) {
            "system" -> {
                Class.forName(Settings.System::class.java.name)
            }
            "secure" -> {
                Class.forName(Settings.Secure::class.java.name)
            }
            else -> {
                return -1
            }
        }

        // Looks up the framework overload that takes no default value.
        val method: Method = clazz.getDeclaredMethod("getIntForUser", ContentResolver::class.java, String::class.java, Int::class.javaPrimitiveType)
        method.isAccessible = true
        return method.invoke(null, context.contentResolver, name, userHandle) as Int
    }

    /**
     * Returns null for an unknown targetClassName or when the framework returns null;
     * getStringForUser turns both cases into an empty string.
     */
    private fun getStringForUserInner(name: String, userHandle: Int, targetClassName: String): String? {
        val clazz: Class<*> = when (targetClassName) {
            "system" -> {
                Class.forName(Settings.System::class.java.name)
            }
            "secure" -> {
                Class.forName(Settings.Secure::class.java.name)
            }
            else -> {
                return null
            }
        }

        val method: Method = clazz.getDeclaredMethod("getStringForUser", ContentResolver::class.java, String::class.java, Int::class.javaPrimitiveType)
        method.isAccessible = true
        return method.invoke(null, context.contentResolver, name, userHandle) as String?
    }

    /**
     * Returns the framework's putIntForUser boolean unchanged; an unknown targetClassName writes
     * nothing and returns false.
     */
    private fun putIntForUserInner(name: String, def: Int, userHandle: Int, targetClassName: String): Boolean {
        val clazz: Class<*> = when (targetClassName) {
            "system" -> {
                Class.forName(Settings.System::class.java.name)
            }
            "secure" -> {
                Class.forName(Settings.Secure::class.java.name)
            }
            else -> {
                return false
            }
        }

        val method = clazz.getDeclaredMethod("putIntForUser", ContentResolver::class.java, String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
        method.isAccessible = true
        return method.invoke(null, context.contentResolver, name, def, userHandle) as Boolean
    }

    /**
     * Writes a string in the same way, and likewise returns false for an unknown targetClassName.
     */
    private fun putStringForUserInner(name: String, value: String, userHandle: Int, targetClassName: String): Boolean {
        val clazz: Class<*> = when (targetClassName) {
            "system" -> {
                Class.forName(Settings.System::class.java.name)
            }
            "secure" -> {
                Class.forName(Settings.Secure::class.java.name)
            }
            else -> {
                return false
            }
        }

        val method = clazz.getDeclaredMethod("putStringForUser", ContentResolver::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType)
        method.isAccessible = true
        return method.invoke(null, context.contentResolver, name, value, userHandle) as Boolean
    }

    override fun getIntForGlobal(name: String, def: Int): Int {
        return try {
            // The framework already returns def for a missing or non-numeric value, and the catch
            // maps any thrown exception to def as well.
            Settings.Global.getInt(context.contentResolver, name, def)
        } catch (e: Exception) {
            def
        }
    }

    override fun getIntForSecure(name: String, def: Int): Int {
        return try {
            // Reads for the context's own user only, unlike the per-user reflective methods.
            Settings.Secure.getInt(context.contentResolver, name, def)
        } catch (e: Exception) {
            def
        }
    }

    override fun getStringForGlobal(name: String): String {
        return try {
            // A missing setting (null) and any exception both become an empty string, so callers
            // cannot tell either case apart from a stored empty value.
            Settings.Global.getString(context.contentResolver, name) ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    override fun getStringForUser(name: String, userHandle: Int, targetClassName: String): String {
        try {
            return getStringForUserInner(name, userHandle, targetClassName) ?: ""
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Here def is the value to store, not a fallback; false means the write reported failure or
     * threw.
     */
    override fun putIntForUser(name: String, def: Int, userHandle: Int, targetClassName: String): Boolean {
        try {
            return putIntForUserInner(name, def, userHandle, targetClassName)
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    override fun putStringForUser(name: String, value: String, userHandle: Int, targetClassName: String): Boolean {
        try {
            return putStringForUserInner(name, value, userHandle, targetClassName)
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    // Calls each reflective Settings accessor once.
    override fun reflectionTest(activity: Activity) {
        // These calls bypass the public wrappers' catches, so a failed lookup or invocation
        // propagates out of reflectionTest.
        getIntForUserInner("qs_detail_content_secondary_text_color", Color.BLACK, 0, "system")
        // Passes the result of UserHandle.semGetMyUserId() as the user, where the other calls pass
        // 0.
        getIntForUserInner("lock_screen_allow_private_notifications", UserHandle.semGetMyUserId(), "secure")
        // This call really writes 1 into a system setting for user 0, so running the test changes
        // stored settings; the last call likewise stores "test" in a secure setting.
        putIntForUserInner("caller_id_to_show_Secure Folder", 1, 0, "system")
        getStringForUserInner("secure_folder_name", 0, "secure")
        putStringForUserInner("samsungaccount", "test", 0, "secure")
    }

    /**
     * Resolved from Koin on first access, which is the first settings call; in the public methods,
     * a failure there is caught like any other exception.
     */
    private val context: Context by lazy { get() }
}
