/*
 * Returns the density-scaled touch slop for the given context: how far a pointer may move before a
 * scroll begins.
 */
package com.samsung.knox.common.wrapper.android

import android.content.Context
import android.view.ViewConfiguration

internal class ViewConfigurationWrapperImpl : ViewConfigurationWrapper {

    override fun getScaledTouchSlop(context: Context): Int {
        return ViewConfiguration.get(context).scaledTouchSlop
    }
}
