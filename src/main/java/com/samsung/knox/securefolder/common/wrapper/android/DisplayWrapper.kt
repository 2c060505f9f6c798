/*
 * Gives callers the full physical display metrics through a swappable interface.
 */
package com.samsung.knox.securefolder.common.wrapper.android

import android.content.Context
import android.util.DisplayMetrics

interface DisplayWrapper {
    fun getRealMetrics(context: Context): DisplayMetrics
}
