/*
 * Declares a lookup of the touch slop scaled for a given context.
 */
package com.samsung.knox.securefolder.common.wrapper.android

import android.content.Context

interface ViewConfigurationWrapper {
    fun getScaledTouchSlop(context: Context): Int
}
