package com.samsung.knox.common.util.device

internal interface SalesCodeUtil {
    /**
     * This function read the SalesCode.
     */
    fun readOMCSalesCode(): String

    /**
     * True only for a non-tablet with a matching sales code and en_US default locale.
     */
    fun isVZWPhone(): Boolean
}
