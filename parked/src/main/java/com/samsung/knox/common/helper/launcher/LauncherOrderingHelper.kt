/*
 * Reads and switches between custom and alphabetical ordering, and getOrdering reports the
 * ordering as a String.
 */
package com.samsung.knox.common.helper.launcher

interface LauncherOrderingHelper {
    fun isCustomOrdering():Boolean
    fun getOrdering():String
    fun changeOrdering(isCustomOrdering: Boolean)
    fun changeToAlphabeticalOrdering()
    fun changeToCustomOrdering()
}
