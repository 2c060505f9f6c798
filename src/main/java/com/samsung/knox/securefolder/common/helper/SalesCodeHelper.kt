/*
 * Declares a sales code lookup and a phone check built on it.
 */
package com.samsung.knox.securefolder.common.helper

interface SalesCodeHelper {
    fun isVZWPhone(): Boolean
    fun readOMCSalesCode(): String
}
