/*
 * Exposes a single lookup for the device's IMEI as a string.
 */
package com.samsung.knox.securefolder.backupandrestore.util

interface ImeiChecker {
    fun getImei(): String
}
