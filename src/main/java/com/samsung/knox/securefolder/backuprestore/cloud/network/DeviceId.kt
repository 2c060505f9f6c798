/*
 * Exposes two device identifier strings, one for the cloud and one for the target.
 */
package com.samsung.knox.securefolder.backuprestore.cloud.network

interface DeviceId {
    val cloudDeviceId: String
    val targetDeviceId: String
}
