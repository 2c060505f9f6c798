/*
 * Declares reading navigation-bar insets from platform WindowInsets into the app's Insets model.
 */
package com.samsung.knox.securefolder.common.wrapper

import android.view.WindowInsets
import com.samsung.knox.securefolder.common.model.Insets

interface WindowInsetsWrapper {
    fun getNavigationBars(windowInsets: WindowInsets): Insets
}
