/*
 * Declares one call that returns the target device identifier as a string.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.network

interface DeviceId {
    fun getTargetDeviceId(): String
}
