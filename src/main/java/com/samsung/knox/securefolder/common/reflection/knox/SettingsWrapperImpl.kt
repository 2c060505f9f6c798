/*
 * Reads and writes Android Settings values, either for a given user through static getIntForUser,
 * getStringForUser, putIntForUser and putStringForUser methods looked up by reflection on
 * Settings.System or Settings.Secure, or for the calling user through the public Settings.Global
 * and Settings.Secure getters. Each public per-user method delegates to a private Inner method.
 * That method picks the class from targetClassName, finds the method by name and parameter types,
 * makes it accessible and invokes it with the injected Context's ContentResolver. The public
 * wrappers catch any Exception and return a fallback, while reflectionTest calls the Inner methods
 * directly so their failures reach the caller.
 */
package com.samsung.knox.securefolder.common.reflection.knox

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.graphics.Color
import android.os.UserHandle
import android.provider.Settings

import com.samsung.knox.securefolder.common.reflection.test.ReflectionTest

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Reads and writes Settings values; the per-user calls go through the hidden
 * Settings.System / Settings.Secure methods via reflection.
 */
class SettingsWrapperImpl : KoinComponent,
                            SettingsWrapper,
                            ReflectionTest {

    /**
     * Resolved from Koin on first access rather than at construction, so the Context only has to
     * be registered by the time a Settings call runs; every call reads its ContentResolver from
     * here.
     */
    private val context: Context by lazy {
        inject<Context>().value
    }

    /**
     * Only "system" and "secure" select a Settings class; any other name, for example "global",
     * returns -1 without any reflection.
     */
    private fun getIntForUserInner(name: String, def: Int, userHandle: Int, targetClassName: String): Int {
        return when(targetClassName){
            "system" -> {
                val settingsClazz = Class.forName(Settings.System::class.java.name)

                // Int::class.java is the primitive int class, so this lookup matches only a
                // (ContentResolver, String, int, int) signature, not one taking Integer.
                val getIntForUserMethod: Method = settingsClazz.getDeclaredMethod(
                    "getIntForUser",
                    ContentResolver::class.java,
                    String::class.java,
                    Int::class.java,
                    Int::class.java
                )

                // Required before invoking a method that is not public; the null receiver on the
                // next line works because the looked-up method is static.
                getIntForUserMethod.isAccessible = true
                // invoke boxes def and userHandle, and the result is cast to Int, so a null return
                // would throw NullPointerException, which the public wrapper's Exception branch
                // catches.
                getIntForUserMethod.invoke(null, context.contentResolver, name, def, userHandle) as Int
            }

            "secure" -> {
                val settingsClazz = Class.forName(Settings.Secure::class.java.name)

                val getIntForUserMethod: Method = settingsClazz.getDeclaredMethod(
                    "getIntForUser",
                    ContentResolver::class.java,
                    String::class.java,
                    Int::class.java,
                    Int::class.java
                )

                getIntForUserMethod.isAccessible = true
                getIntForUserMethod.invoke(null, context.contentResolver, name, def, userHandle) as Int
            }

            else -> -1
        }
    }

    /**
     * Every failure is logged and turned into def, but an unrecognised targetClassName is not an
     * exception, so it yields -1 from the inner method rather than def.
     */
    override fun getIntForUser(name: String, def: Int, userId: Int, targetClassName: String): Int {
        return try {
            getIntForUserInner(name, def, userId, targetClassName)
        } catch (IE: InvocationTargetException) {
            IE.printStackTrace()
            def
        } catch (NSCE: NoSuchMethodException) {
            NSCE.printStackTrace()
            def
        } catch (IAE: IllegalAccessException) {
            IAE.printStackTrace()
            def
        } catch (CNFE: ClassNotFoundException) {
            CNFE.printStackTrace()
            def
        } catch (E: Exception) {
            E.printStackTrace()
            def
        }
    }

    /**
     * Same dispatch as the four-argument version but with no default, so the lookup must match a
     * (ContentResolver, String, int) signature; an unknown target again returns -1.
     */
    private fun getIntForUserInner(name: String, userHandle: Int, targetClassName: String): Int {
        return when(targetClassName){
            "system" -> {
                val settingsClazz = Class.forName(Settings.System::class.java.name)

                val getIntForUserMethod: Method = settingsClazz.getDeclaredMethod(
                    "getIntForUser",
                    ContentResolver::class.java,
                    String::class.java,
                    Int::class.java
                )

                getIntForUserMethod.isAccessible = true
                getIntForUserMethod.invoke(null, context.contentResolver, name, userHandle) as Int
            }

            "secure" -> {
                val settingsClazz = Class.forName(Settings.Secure::class.java.name)

                val getIntForUserMethod: Method = settingsClazz.getDeclaredMethod(
                    "getIntForUser",
                    ContentResolver::class.java,
                    String::class.java,
                    Int::class.java
                )

                getIntForUserMethod.isAccessible = true
                getIntForUserMethod.invoke(null, context.contentResolver, name, userHandle) as Int
            }

            else -> -1
        }
    }

    /**
     * With no caller-supplied default, any failure returns 0, which callers cannot tell apart from
     * a stored value of 0.
     */
    override fun getIntForUser(name: String, userId: Int, targetClassName: String): Int {
        return try {
            getIntForUserInner(name, userId, targetClassName)
        } catch (IE: InvocationTargetException) {
            IE.printStackTrace()
            0
        } catch (NSCE: NoSuchMethodException) {
            NSCE.printStackTrace()
            0
        } catch (IAE: IllegalAccessException) {
            IAE.printStackTrace()
            0
        } catch (CNFE: ClassNotFoundException) {
            CNFE.printStackTrace()
            0
        } catch (E: Exception) {
            E.printStackTrace()
            0
        }
    }

    /**
     * An unknown targetClassName gives null here, and the invoked method's result is cast as
     * String?, so a null setting passes through without throwing.
     */
    private fun getStringForUserInner(name: String, userHandle: Int, targetClassName: String): String? {
        return when (targetClassName) {
            "system" -> {
                val settingsClazz = Class.forName(Settings.System::class.java.name)

                val getStringForUserMethod: Method = settingsClazz.getDeclaredMethod(
                    "getStringForUser",
                    ContentResolver::class.java,
                    String::class.java,
                    Int::class.java
                )

                getStringForUserMethod.isAccessible = true
                getStringForUserMethod.invoke(null, context.contentResolver, name, userHandle) as String?
            }

            "secure" -> {
                val settingsClazz = Class.forName(Settings.Secure::class.java.name)

                val getStringForUserMethod: Method = settingsClazz.getDeclaredMethod(
                    "getStringForUser",
                    ContentResolver::class.java,
                    String::class.java,
                    Int::class.java,
                )

                getStringForUserMethod.isAccessible = true
                getStringForUserMethod.invoke(null, context.contentResolver, name, userHandle) as String?
            }

            else -> null
        }
    }

    /**
     * A null from the invoked method, an unknown targetClassName and any exception all become "",
     * so an empty result does not show whether the setting exists.
     */
    override fun getStringForUser(name: String, userId: Int, targetClassName: String): String {
        return try {
            getStringForUserInner(name, userId, targetClassName) ?: ""
        } catch (IE: InvocationTargetException) {
            IE.printStackTrace()
            ""
        } catch (NSCE: NoSuchMethodException) {
            NSCE.printStackTrace()
            ""
        } catch (IAE: IllegalAccessException) {
            IAE.printStackTrace()
            ""
        } catch (CNFE: ClassNotFoundException) {
            CNFE.printStackTrace()
            ""
        } catch (E: Exception) {
            E.printStackTrace()
            ""
        }
    }

    /**
     * Uses the public Settings.Global API for the calling user only; any exception, not just a
     * missing setting, falls back to def.
     */
    override fun getIntForGlobal(name: String, def: Int): Int {
        return try {
            Settings.Global.getInt(context.contentResolver, name, def)
        } catch (e: Exception) {
            def
        }
    }

    /**
     * Same as the global read but on Settings.Secure, again only for the calling user and
     * returning def on any exception.
     */
    override fun getIntForSecure(name: String, def: Int): Int {
        return try {
            Settings.Secure.getInt(context.contentResolver, name, def)
        } catch (e: Exception) {
            def
        }
    }

    /**
     * The inner return leaves from inside the try, and ?: maps a missing setting to "", as the
     * exception path does.
     */
    override fun getStringForGlobal(name: String): String {
        return try {
            return Settings.Global.getString(context.contentResolver, name) ?: ""
        } catch(e: Exception) {
            ""
        }
    }

    /**
     * Despite its name, def is the value written. The Boolean cast takes the invoked method's own
     * result, and an unknown targetClassName returns false without writing anything.
     */
    private fun putIntForUserInner(name: String, def: Int, userHandle: Int, targetClassName: String): Boolean {
        return when(targetClassName){
            "system" -> {
                val settingsClazz = Class.forName(Settings.System::class.java.name)

                val putIntForUserMethod: Method = settingsClazz.getDeclaredMethod(
                    "putIntForUser",
                    ContentResolver::class.java,
                    String::class.java,
                    Int::class.java,
                    Int::class.java
                )

                putIntForUserMethod.isAccessible = true
                putIntForUserMethod.invoke(null, context.contentResolver, name, def, userHandle) as Boolean
            }

            "secure" -> {
                val settingsClazz = Class.forName(Settings.Secure::class.java.name)

                val putIntForUserMethod: Method = settingsClazz.getDeclaredMethod(
                    "putIntForUser",
                    ContentResolver::class.java,
                    String::class.java,
                    Int::class.java,
                    Int::class.java
                )

                putIntForUserMethod.isAccessible = true
                putIntForUserMethod.invoke(null, context.contentResolver, name, def, userHandle) as Boolean
            }

            else -> false
        }
    }

    /**
     * false can mean an exception, an unknown targetClassName or a false result from the invoked
     * put method, and callers cannot tell these apart.
     */
    override fun putIntForUser(name: String, value: Int, userId: Int, targetClassName: String): Boolean {
        return try {
            putIntForUserInner(name, value, userId, targetClassName)
        } catch (IE: InvocationTargetException) {
            IE.printStackTrace()
            false
        } catch (NSCE: NoSuchMethodException) {
            NSCE.printStackTrace()
            false
        } catch (IAE: IllegalAccessException) {
            IAE.printStackTrace()
            false
        } catch (CNFE: ClassNotFoundException) {
            CNFE.printStackTrace()
            false
        } catch (E: Exception) {
            E.printStackTrace()
            false
        }
    }

    /**
     * value may be null and is passed unchanged into the String parameter of the looked-up method.
     */
    private fun putStringForUserInner(name: String, value: String?, userHandle: Int, targetClassName: String): Boolean {
        return when(targetClassName){
            "system" -> {
                val settingsClazz = Class.forName(Settings.System::class.java.name)

                // The trailing comma after Int::class.java does not add a parameter, so this
                // matches the same three-type signature used in the secure branch below.
                val putStringForUserMethod: Method = settingsClazz.getDeclaredMethod(
                    "putStringForUser",
                    ContentResolver::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.java,
                )

                putStringForUserMethod.isAccessible = true
                putStringForUserMethod.invoke(null, context.contentResolver, name, value, userHandle) as Boolean
            }

            "secure" -> {
                val settingsClazz = Class.forName(Settings.Secure::class.java.name)

                val putStringForUserMethod: Method = settingsClazz.getDeclaredMethod(
                    "putStringForUser",
                    ContentResolver::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.java
                )

                putStringForUserMethod.isAccessible = true
                putStringForUserMethod.invoke(null, context.contentResolver, name, value, userHandle) as Boolean
            }

            else -> false
        }
    }

    override fun putStringForUser(name: String, value: String?, userId: Int, targetClassName: String): Boolean {
        return try {
            putStringForUserInner(name, value, userId, targetClassName)
        } catch (IE: InvocationTargetException) {
            IE.printStackTrace()
            false
        } catch (NSCE: NoSuchMethodException) {
            NSCE.printStackTrace()
            false
        } catch (IAE: IllegalAccessException) {
            IAE.printStackTrace()
            false
        } catch (CNFE: ClassNotFoundException) {
            CNFE.printStackTrace()
            false
        } catch (E: Exception) {
            E.printStackTrace()
            false
        }
    }

    override fun reflectionTest(activity: Activity) {
        // The current user's id is used only for the secure int read; every other call targets
        // user 0.
        val tempUserId = UserHandle.myUserId()

        getIntForUserInner("qs_detail_content_secondary_text_color", Color.BLACK, 0, "system")
        getIntForUserInner("lock_screen_allow_private_notifications", tempUserId, "secure")

        putIntForUserInner("caller_id_to_show_Secure Folder", 1, 0, "system")

        getStringForUserInner("secure_folder_name", 0, "secure")

        putStringForUserInner("samsungaccount", "test", 0, "secure")
    }

}
