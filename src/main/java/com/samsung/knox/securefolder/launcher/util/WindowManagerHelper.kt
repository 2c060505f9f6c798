/*
 * Exposes the current window's width and height as integers.
 */
package com.samsung.knox.securefolder.launcher.util

interface WindowManagerHelper {

    fun getWindowWidth(): Int

    fun getWindowHeight(): Int
}
