/*
 * Declares a check for whether a given service class is currently running.
 */
package com.samsung.knox.common.util.lifecycle

interface ActivityManagerUtil {
    fun isServiceRunning(serviceClass: Class<*>): Boolean
}
