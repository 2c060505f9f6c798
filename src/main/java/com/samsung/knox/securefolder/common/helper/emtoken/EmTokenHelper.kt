/*
 * Declares one check that reports whether the EM token is enabled.
 */
package com.samsung.knox.securefolder.common.helper.emtoken

interface EmTokenHelper {
    fun isEmTokenEnabled(): Boolean
}
