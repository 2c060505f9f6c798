/*
 * Locks or unlocks the device for a given user by calling TrustManager's setDeviceLockedForUser
 * through reflection on a TrustManager taken from Koin. Both public operations go through one
 * private helper and print any reflection failure instead of throwing it. The reflection test
 * calls the helper directly, so its failures propagate to the caller.
 */
package com.samsung.knox.common.reflection.android

import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext

import android.app.Activity
import android.app.trust.TrustManager
import android.os.UserHandle

import com.samsung.knox.common.reflection.test.ReflectionTest

import java.lang.reflect.InvocationTargetException

class TrustManagerWrapperImpl: KoinComponent, TrustManagerWrapper, ReflectionTest {

    /**
     * This is resolved once on first use under a lock, so Koin must already provide a TrustManager
     * by then.
     */
    private val trustManager: TrustManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get()
    }

    private fun setDeviceLockedForUserInner(userId:Int, state:Boolean) {
        val cls = Class.forName(TrustManager::class.java.name)
        // Kotlin's Int and Boolean class references are the primitive int and boolean, which match
        // the target signature.
        val method = cls.getDeclaredMethod("setDeviceLockedForUser", Int::class.java, Boolean::class.java)
        method.setAccessible(true)
        // Any exception thrown by the platform method arrives wrapped in
        // InvocationTargetException.
        method.invoke(trustManager, userId, state)
    }

    override fun lockContainer(userId:Int) {
        try {
            setDeviceLockedForUserInner(userId, true);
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
            setDeviceLockedForUserInner(userId, false);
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

    override fun getKoin(): Koin = GlobalContext.get()
    override fun reflectionTest(activity: Activity) {
        // This locks and then unlocks the current user, so the device ends unlocked, and nothing
        // is caught here.
        setDeviceLockedForUserInner(UserHandle.semGetMyUserId(), true)
        setDeviceLockedForUserInner(UserHandle.semGetMyUserId(), false)
    }
}
