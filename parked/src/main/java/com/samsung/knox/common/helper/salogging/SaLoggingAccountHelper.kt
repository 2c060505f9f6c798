/*
 * Declares one call that returns account information as a String.
 */
package com.samsung.knox.common.helper.salogging

interface SaLoggingAccountHelper {
    fun getAccountInfo(): String
}
