/*
 * Reads and writes integer values in Settings.Secure for a chosen user by calling getIntForUser
 * and putIntForUser through reflection with the injected ContentResolver. Each method resolves the
 * static method by exact signature, makes it accessible and invokes it with a null receiver. On
 * any of the four reflection exceptions it prints the trace and falls back: to def for reads and
 * to false for writes. reflectionTest writes, then reads, user_setup_complete for the current
 * user.
 */
package com.samsung.knox.securefolder.common.reflection.knox

import android.app.Activity
import android.content.ContentResolver
import android.os.UserHandle
import android.provider.Settings
import com.samsung.knox.securefolder.common.reflection.test.ReflectionTest
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SettingsSecureWrapperImpl(

) : SettingsSecureWrapper, ReflectionTest, KoinComponent {

    private val contentResolver: ContentResolver by inject()

    override fun getIntForUser(name: String, def: Int, userHandle: Int): Int {
        try {
            val clazz = Class.forName(Settings.Secure::class.java.name)
            val m: Method = clazz.getDeclaredMethod(
                "getIntForUser",
                ContentResolver::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType
            )
            m.isAccessible = true
            // The receiver is null because the target is static, and def and userHandle are
            // unboxed into the two int parameters.
            return m.invoke(null, contentResolver, name, def, userHandle) as Int
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
        // A reflection failure returns the caller's own fallback value.
        return def
    }

    override fun putIntForUser(name: String, value: Int, userHandle: Int): Boolean {
        try {
            val clazz = Class.forName(Settings.Secure::class.java.name)
            val m: Method = clazz.getDeclaredMethod(
                "putIntForUser",
                ContentResolver::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType
            )
            m.isAccessible = true
            return m.invoke(null, contentResolver, name, value, userHandle) as Boolean
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
        return false
    }

    override fun reflectionTest(activity: Activity) {
        // These go through the public methods, so reflection errors are caught and printed rather
        // than thrown. The write sets user_setup_complete to 1 for the current user before it is
        // read back.
        putIntForUser("user_setup_complete", 1, UserHandle.myUserId())
        getIntForUser("user_setup_complete", 1, UserHandle.myUserId())
    }
}
