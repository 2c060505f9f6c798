/*
 * Contract for fetching the device's primary IMEI as a string.
 */
package com.samsung.knox.common.util.android

interface ImeiChecker {
    fun getImei(): String
}
