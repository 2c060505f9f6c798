/*
 * Declares queries for a carrier check and the OMC sales code.
 */
package com.samsung.knox.securefolder.common.util

interface SalesCodeUtil {
    fun isVZWPhone(): Boolean
    fun readOMCSalesCode(): String
}
