/*
 * Declares a single check for whether the EM token is enabled.
 */
package com.samsung.knox.common.helper.emtoken

interface EmTokenHelper {
    fun isEmTokenEnabled(): Boolean
}
