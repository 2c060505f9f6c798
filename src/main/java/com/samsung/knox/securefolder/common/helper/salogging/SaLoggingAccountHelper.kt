/*
 * Declares one call that returns account information as text.
 */
package com.samsung.knox.securefolder.common.helper.salogging

interface SaLoggingAccountHelper {
    fun getAccountInfo(): String
}
