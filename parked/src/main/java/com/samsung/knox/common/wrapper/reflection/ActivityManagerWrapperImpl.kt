/*
 * Starts a user in the background through the activity manager binder, which is obtained by
 * reflection when the object is built.
 */
package com.samsung.knox.common.wrapper.reflection

import android.app.ActivityManager
import android.app.IActivityManager
import android.os.RemoteException

class ActivityManagerWrapperImpl : ActivityManagerWrapper {
    /**
     * Fetched eagerly during construction, so any reflection failure propagates out of the
     * constructor.
     */
    private val activityManager = getService()

    // Fetches the hidden ActivityManager.getService() binder via reflection.
    private fun getService(): IActivityManager {
        try {
            val clazz = Class.forName(ActivityManager::class.java.name)
            val m = clazz.getDeclaredMethod("getService")
            m.isAccessible = true
            return m.invoke(null) as IActivityManager
        } catch (e: RemoteException) {
            throw e
        }
    }

    override fun startUserInBackground(userId: Int): Boolean =
        activityManager.startUserInBackground(userId)
}
