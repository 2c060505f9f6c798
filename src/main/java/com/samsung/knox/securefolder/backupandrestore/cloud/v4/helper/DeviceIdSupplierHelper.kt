/*
 * Contract for reading a device's IMEI and serial, either of which may be null.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.v4.helper

interface DeviceIdSupplierHelper {

    fun getImei(): String?
    fun getSerial(): String?
}
