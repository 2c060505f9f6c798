/*
 * Declares a single update check that returns an Int to its callers.
 */
package com.samsung.knox.securefolder.settings.util

interface AboutUpdateUtil {
    fun check() : Int
}
