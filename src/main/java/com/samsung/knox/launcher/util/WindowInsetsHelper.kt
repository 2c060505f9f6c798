/*
 * Declares per-edge inset lookups that accept null WindowInsets and return one pixel count for
 * each window edge.
 */
package com.samsung.knox.launcher.util

import android.view.WindowInsets

interface WindowInsetsHelper {
    fun getLeftInset(insets: WindowInsets?): Int
    fun getRightInset(insets: WindowInsets?): Int
    fun getTopInset(insets: WindowInsets?): Int
    fun getBottomInset(insets: WindowInsets?): Int
}
