/*
 * Declares auto-lock strings: a timeout description, a summary and a status.
 */
package com.samsung.knox.securefolder.settings.helper

interface AutoLockStringHelper {
    fun getAutoLockDescription(timeoutKey: Int): String
    fun getAutoLockSummary(): String
    fun getStatusString(): String
}
