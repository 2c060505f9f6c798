/*
 * Starts profiles and background users through the system activity manager service. The service is
 * fetched once, at construction, by reflectively calling the static getService method. After that,
 * calls go straight to the IActivityManager interface. Failures are rethrown as
 * IllegalStateException carrying the original message, while RemoteException passes through
 * unchanged.
 */
package com.samsung.knox.common.reflection.android

import android.app.Activity
import android.app.ActivityManager
import android.app.IActivityManager
import android.os.RemoteException

import com.samsung.knox.common.reflection.test.ReflectionTest

import java.lang.reflect.InvocationTargetException

class ActivityManagerWrapperImpl : ActivityManagerWrapper,ReflectionTest {

    private fun getService(): IActivityManager {
        val activityManagerClass = Class.forName(ActivityManager::class.java.getName())
        val getService = activityManagerClass.getDeclaredMethod("getService")

        getService.isAccessible = true

        // Passing null as the receiver works because getService is static.
        return getService.invoke(null) as IActivityManager
    }

    /**
     * Initialized during construction, so the reflection in getService runs once per instance. Its
     * exceptions escape the constructor rather than reaching the catch blocks below.
     */
    private val activityManager: IActivityManager = getService()

    override fun startProfile(userId: Int): Boolean {
        try {
            return activityManager.startProfile(userId)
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

    override fun startUserInBackground(userId: Int): Boolean {
        try {
            return activityManager.startUserInBackground(userId)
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

    override fun reflectionTest(activity: Activity) {
        // Goes through the public wrapper with user id 0, so a failure surfaces as
        // IllegalStateException or RemoteException.
        startUserInBackground(0)
    }
}
