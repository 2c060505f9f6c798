/*
 * Starts a user profile through the activity manager wrapper and turns the outcome into a boolean,
 * logging success or failure to the provisioning history. startProfileAsUser wraps the private
 * startProfile, which logs and returns the wrapper's result. Any Exception thrown on the way is
 * logged with its message and becomes false, so no Exception reaches callers.
 */
package com.samsung.knox.common.util

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.reflection.android.ActivityManagerWrapper
import com.samsung.knox.securefolder.common.util.android.VersionUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class StartUserUtilImpl : KoinComponent, StartUserUtil {

    private val tag: String = "StartUserUtilImpl"
    private val history: History by inject(
        qualifier = named("provisioningHistory"),
        mode = LazyThreadSafetyMode.SYNCHRONIZED
    )
    private val activityManagerWrapper: ActivityManagerWrapper by inject(
        mode = LazyThreadSafetyMode.SYNCHRONIZED
    )
    private val versionUtil: VersionUtil by inject(
        mode = LazyThreadSafetyMode.SYNCHRONIZED
    )

    override fun startProfileAsUser(userId: Int): Boolean {
        return try {
            return startProfile(userId)
        } catch (exception: Exception) {
            history.e(tag, "startProfileAsUser() - occur Exception[${exception.message}]")
            false
        }
    }

    /**
     *  Return startProfile method result.
     */
    private fun startProfile(userId: Int): Boolean {
        // A false result is logged as an error but returned as is, not thrown.
        val result = activityManagerWrapper.startProfile(userId)
        if (result) {
            history.i(tag, "startProfile() - userId[$userId], is ok")
        } else {
            history.e(tag, "startProfile() - userId[$userId], Unable to start profile!!")
        }
        return result
    }
}
