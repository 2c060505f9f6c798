/*
 * Sets a ShortcutInfo's intents by reflectively invoking its setIntents method with a one-element
 * array holding the given Intent.
 */
package com.samsung.knox.common.wrapper.reflection

import android.content.Intent
import android.content.pm.ShortcutInfo
import java.lang.reflect.InvocationTargetException

class ShortInfoWrapperImpl : ShortInfoWrapper {

    override fun setIntent(shortcutInfo: ShortcutInfo, intent: Intent) {
        val body = fun () {
            val clazz = Class.forName(ShortcutInfo::class.java.name)
            // The lookup type must be Array<Intent> to match a method taking an Intent array.
            val method = clazz.getDeclaredMethod("setIntents", Array<Intent>::class.java)
            method.isAccessible = true
            // The array is passed as a single argument (no spread).
            method.invoke(shortcutInfo, arrayOf(intent))
        }

        try {
            body()
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
            // An error thrown inside setIntents reaches the caller unwrapped. The lookup and
            // access failures below are only printed, and in those cases setIntents has not run.
            throw e.targetException
        } catch (noSuchMethod: NoSuchMethodException) {
            noSuchMethod.printStackTrace()
        } catch (illegalAccess: IllegalAccessException) {
            illegalAccess.printStackTrace()
        } catch (classNotFound: ClassNotFoundException) {
            classNotFound.printStackTrace()
        }
    }
}
