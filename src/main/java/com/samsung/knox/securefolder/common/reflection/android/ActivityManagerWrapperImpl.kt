/*
 * Starts users and profiles through the system activity manager service, obtained once by
 * reflection when the wrapper is constructed. Both operations call the service directly, rethrow
 * RemoteException unchanged and wrap the listed reflection exceptions in IllegalStateException
 * carrying the original message. reflectionTest exercises startUserInBackground.
 */
package com.samsung.knox.securefolder.common.reflection.android

import android.app.Activity
import android.app.ActivityManager
import android.app.IActivityManager
import android.os.RemoteException
import com.samsung.knox.securefolder.common.reflection.test.ReflectionTest
import java.lang.reflect.InvocationTargetException

class ActivityManagerWrapperImpl : ActivityManagerWrapper, ReflectionTest {
    /**
     * Filled during construction, so a failed lookup of getService throws from the constructor
     * rather than from either start call.
     */
    private val activityManager: IActivityManager = getService()

    private fun getService(): IActivityManager {
        val clazz = Class.forName(ActivityManager::class.java.name)
        val getServiceMethod = clazz.getDeclaredMethod("getService")
        getServiceMethod.isAccessible = true
        // Invoked with a null receiver because getService is static; the result is cast, so a
        // different return type throws ClassCastException.
        return getServiceMethod.invoke(null) as IActivityManager
    }

    override fun startUserInBackground(userId: Int): Boolean {
        return try {
            activityManager.startUserInBackground(userId)
        } catch (e: InvocationTargetException) {
            throw IllegalStateException("InvocationTargetException Exception - message[" + e.message + "]")
        } catch (e: NoSuchMethodException) {
            throw IllegalStateException("NoSuchMethodException Exception - message[" + e.message + "]")
        } catch (e: IllegalAccessException) {
            throw IllegalStateException("IllegalAccessException Exception - message[" + e.message + "]")
        } catch (e: ClassNotFoundException) {
            throw IllegalStateException("ClassNotFoundException Exception - message[" + e.message + "]")
        } catch (e: RemoteException) {
            throw e
        }
    }

    override fun startProfile(userId: Int): Boolean {
        return try {
            activityManager.startProfile(userId)
        } catch (e: InvocationTargetException) {
            throw IllegalStateException("InvocationTargetException Exception - message[" + e.message + "]")
        } catch (e: NoSuchMethodException) {
            throw IllegalStateException("NoSuchMethodException Exception - message[" + e.message + "]")
        } catch (e: IllegalAccessException) {
            throw IllegalStateException("IllegalAccessException Exception - message[" + e.message + "]")
        } catch (e: ClassNotFoundException) {
            throw IllegalStateException("ClassNotFoundException Exception - message[" + e.message + "]")
        } catch (e: IllegalArgumentException) {
            throw IllegalStateException("IllegalArgumentException Exception - message[" + e.message + "]")
        } catch (e: RemoteException) {
            throw e
        }
    }

    /**
     * Uses user id 0 and discards the result, so it only checks that the call completes without
     * throwing.
     */
    override fun reflectionTest(activity: Activity) {
        startUserInBackground(0)
    }
}
