/*
 * Reads the scaled touch slop, in pixels, from the ViewConfiguration tied to the caller's context.
 */
package com.samsung.knox.securefolder.common.wrapper.android

import android.content.Context
import android.view.ViewConfiguration

internal class ViewConfigurationWrapperImpl : ViewConfigurationWrapper {
    override fun getScaledTouchSlop(context: Context): Int {
        return ViewConfiguration.get(context).scaledTouchSlop
    }
}
