/*
 * Sets the intents of an already built ShortcutInfo by invoking its declared setIntents(Intent[])
 * method through reflection. setIntent rethrows, unwrapped, any exception raised inside setIntents
 * itself, while lookup and access failures are only printed. reflectionTest builds a real shortcut
 * and calls the inner function directly, so any failure escapes to its caller.
 */
package com.samsung.knox.securefolder.common.reflection.android.pm

import android.app.Activity
import android.content.Intent
import android.content.pm.ShortcutInfo

import com.samsung.knox.securefolder.common.reflection.test.ReflectionTest

import java.lang.reflect.InvocationTargetException

class ShortcutInfoWrapperImpl : ShortcutInfoWrapper, ReflectionTest {

    private fun setIntentInner(shortcutInfo: ShortcutInfo, intent: Intent) {
        val clz = Class.forName(ShortcutInfo::class.java.getName())
        val method = clz.getDeclaredMethod("setIntents", Array<Intent>::class.java)
        method.isAccessible = true
        // arrayOf wraps the intent, and without a spread operator the array reaches invoke as the
        // single Intent[] argument.
        method.invoke(shortcutInfo, arrayOf(intent))
    }

    override fun setIntent(shortcutInfo: ShortcutInfo, intent: Intent) {
        try {
            setIntentInner(shortcutInfo, intent)
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
            // Throws the underlying cause rather than the reflection wrapper.
            throw e.getTargetException()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }

    }

    override fun reflectionTest(activity: Activity) {
        val shortcutIntent = Intent(Intent.ACTION_VIEW)
        val shortcutBuilder = ShortcutInfo.Builder(activity, "TestShortcut")
        shortcutBuilder.setIntent(shortcutIntent)
        shortcutBuilder.setShortLabel("TestShortcut")
        val shortcutInfo = shortcutBuilder.build()
        // Uses a different action from the built intent, so the replacement is a distinct intent.
        val newShortcutIntent = Intent(Intent.ACTION_MAIN)
        setIntentInner(shortcutInfo, newShortcutIntent)
    }
}
