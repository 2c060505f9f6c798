/*
 * Locks or unlocks a user's device through TrustManager.setDeviceLockedForUser, called by
 * reflection on a TrustManager injected by Koin. lockContainer and unlockContainer both go through
 * one private helper, passing true or false. They catch the four reflective exceptions and print
 * their stack traces, so callers never see them. reflectionTest calls the helper without catching
 * anything, so a missing or blocked method surfaces there as an exception.
 */
package com.samsung.knox.securefolder.common.reflection.android

import android.app.Activity
import android.app.trust.TrustManager
import android.os.UserHandle

import com.samsung.knox.securefolder.common.reflection.test.ReflectionTest

import java.lang.reflect.InvocationTargetException

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class TrustManagerWrapperImpl : KoinComponent, TrustManagerWrapper, ReflectionTest {
    /**
     * Koin's inject() is lazy, so the TrustManager is only resolved on the first helper call.
     */
    private val trustManager: TrustManager by inject()

    /**
     * Locking and then unlocking the current user leaves it unlocked when both calls succeed; any
     * reflective failure propagates out of this method.
     */
    override fun reflectionTest(activity: Activity) {
        setDeviceLockedForUserInner(UserHandle.myUserId(), true)
        setDeviceLockedForUserInner(UserHandle.myUserId(), false)
    }

    override fun lockContainer(userId: Int) {
        try {
            setDeviceLockedForUserInner(userId, true)
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
    }

    override fun unlockContainer(userId: Int) {
        try {
            setDeviceLockedForUserInner(userId, false)
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
    }

    // setDeviceLockedForUser is not part of the public SDK, so it is called via reflection.
    @Throws(
        ClassNotFoundException::class,
        NoSuchMethodException::class,
        IllegalAccessException::class,
        InvocationTargetException::class
    )
    private fun setDeviceLockedForUserInner(userId: Int, locked: Boolean) {
        // Resolving the class by name makes ClassNotFoundException possible, which is why the
        // caller catches it.
        val trustmanagerClz = Class.forName(TrustManager::class.java.name)
        // getDeclaredMethod only matches a method declared on TrustManager itself with exactly
        // (int, boolean) primitive parameters; any other signature throws NoSuchMethodException.
        val setDeviceLocked = trustmanagerClz.getDeclaredMethod(
            "setDeviceLockedForUser",
            Int::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType
        )
        // Turns off access checks so invoke does not reject a non-public method with
        // IllegalAccessException.
        setDeviceLocked.isAccessible = true
        // Any exception thrown inside setDeviceLockedForUser arrives wrapped in
        // InvocationTargetException.
        setDeviceLocked.invoke(trustManager, userId, locked)
    }
}
