/*
 * Decides whether a service is running by finding its entry by class name among the
 * ActivityManager's running services, then checking the entry's started and foreground flags, and
 * logs each outcome to the application history. findService signals a missing entry by throwing
 * ClassNotFoundException, which the public isServiceRunning turns into false.
 */
package com.samsung.knox.common.util.lifecycle

import android.app.ActivityManager

import com.samsung.knox.securefolder.common.debug.dump.History

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class ActivityManagerUtilImpl : KoinComponent, ActivityManagerUtil {

    private val tag = "ActivityManagerUtilImpl"

    private val history: History by inject(named("applicationHistory"))
    private val activityManager: ActivityManager by inject()

    override fun isServiceRunning(serviceClass: Class<*>): Boolean {
        val isRunningServiceName = serviceClass.name
        return try {
            // Overload resolution picks the private RunningServiceInfo version here, so the method
            // does not call itself recursively.
            isServiceRunning(findService(isRunningServiceName))
        } catch (e: ClassNotFoundException) {
            history.i(tag, "isServiceRunning() - $isRunningServiceName is not running")
            return false
        }
    }

    private fun isServiceRunning(runningServiceInfo: ActivityManager.RunningServiceInfo): Boolean {
        // started is checked first, so a service that is both started and in the foreground is
        // logged only as started. An entry with both flags false returns false with a warning.
        if (runningServiceInfo.started) {
            history.i(this.tag, "isServiceRunning() - ${runningServiceInfo.service.className} is started!!")
            return true
        }
        if (runningServiceInfo.foreground) {
            history.i(this.tag, "isServiceRunning() - ${runningServiceInfo.service.className} is foreground!!")
            return true
        }
        history.w(tag, "isServiceRunning() - ${runningServiceInfo.service.className} is exist in ActivityManager, but it is not running!!")
        return false
    }

    private fun findService(findServiceName: String): ActivityManager.RunningServiceInfo {
        // Entries are scanned in list order, and the first one whose class name matches exactly is
        // returned.
        getRunningServices().forEach { current ->
            if (findServiceName == current.service.className) {
                return current
            }
        }
        throw ClassNotFoundException("findService($findServiceName) not found")
    }

    private fun getRunningServices():List<ActivityManager.RunningServiceInfo> {
        // Integer.MAX_VALUE puts no practical cap on how many entries come back.
        return activityManager.getRunningServices(Integer.MAX_VALUE)
    }
}
