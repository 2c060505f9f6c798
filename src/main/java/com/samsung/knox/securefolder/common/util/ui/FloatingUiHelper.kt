/*
 * Keeps the system bar insets and reports when fresh window insets change them.
 */
package com.samsung.knox.securefolder.common.util.ui

import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat

interface FloatingUiHelper {
    val systemBarInsets: Insets
    fun updateSystemWindowInsets(windowInsets: WindowInsetsCompat): Boolean
}
