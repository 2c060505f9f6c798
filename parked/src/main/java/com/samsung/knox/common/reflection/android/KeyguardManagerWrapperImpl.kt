/*
 * Answers per-user lock and security questions by reflecting on KeyguardManager's hidden
 * int-taking overloads of isDeviceLocked and isDeviceSecure, invoked on the instance that Koin
 * injects. The public methods catch the four reflective exceptions and fall back, while
 * reflectionTest calls the inner methods directly so that failures surface.
 */
package com.samsung.knox.common.reflection.android

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import android.app.Activity
import android.app.KeyguardManager
import android.os.UserHandle

import com.samsung.knox.common.reflection.test.ReflectionTest

import java.lang.reflect.InvocationTargetException

class KeyguardManagerWrapperImpl : KoinComponent, KeyguardManagerWrapper, ReflectionTest {

    private val keyguardManager : KeyguardManager by inject()

    /**
     * Both inner methods throw on a lookup or invocation failure, and a null result would fail the
     * Boolean cast.
     */
    private fun isDeviceLockedInner(userId: Int): Boolean {
        val clz = Class.forName(KeyguardManager::class.java.name)
        val method = clz.getDeclaredMethod("isDeviceLocked", Integer.TYPE)
        method.setAccessible(true)
        return method.invoke(keyguardManager, userId) as Boolean
    }

    private fun isDeviceSecureInner(userId: Int): Boolean {
        val clz = Class.forName(KeyguardManager::class.java.name)
        val method = clz.getDeclaredMethod("isDeviceSecure", Integer.TYPE)
        method.setAccessible(true)
        return method.invoke(keyguardManager, userId) as Boolean
    }

    /**
     * A reflective failure returns true, which reads as "locked".
     */
    override fun isDeviceLocked(userId: Int): Boolean {
        try {
            return isDeviceLockedInner(userId)
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
        return true
    }

    /**
     * A reflective failure returns false, which reads as "not secure"; other exceptions propagate.
     */
    override fun isDeviceSecure(userId: Int): Boolean {
        try {
            return isDeviceSecureInner(userId)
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

    /**
     * Runs both lookups for the calling user without catching, so the first failure stops the
     * test.
     */
    override fun reflectionTest(activity: Activity) {
        isDeviceSecureInner(UserHandle.semGetMyUserId())
        isDeviceLockedInner(UserHandle.semGetMyUserId())
    }
}
