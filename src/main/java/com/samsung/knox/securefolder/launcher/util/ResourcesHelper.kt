/*
 * Declares a lookup that reads a resource value as a float.
 */
package com.samsung.knox.securefolder.launcher.util

interface ResourcesHelper {
    fun getFloatDimen(resId: Int): Float
}
