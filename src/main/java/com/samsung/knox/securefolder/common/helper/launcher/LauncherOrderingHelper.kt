/*
 * Declares reading the launcher ordering as a string or flag and switching between alphabetical
 * and custom ordering.
 */
package com.samsung.knox.securefolder.common.helper.launcher

interface LauncherOrderingHelper {
    fun getOrdering(): String
    fun isCustomOrdering(): Boolean
    fun changeToAlphabeticalOrdering()
    fun changeToCustomOrdering()
    fun changeOrdering(isCustomOrdering: Boolean)
}
