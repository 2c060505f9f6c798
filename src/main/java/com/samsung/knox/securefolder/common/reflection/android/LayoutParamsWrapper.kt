/*
 * Declares flag updates applied to a window's LayoutParams through sem-prefixed methods.
 */
package com.samsung.knox.securefolder.common.reflection.android

import android.view.WindowManager

interface LayoutParamsWrapper {
	fun semAddExtensionFlags(layoutParams: WindowManager.LayoutParams, flags: Int)
	fun semClearPrivateFlags(layoutParams: WindowManager.LayoutParams, flags: Int)
}
