package com.samsung.knox.securefolder.common.wrapper.android

import android.view.View
import androidx.core.app.ActivityOptionsCompat

/**
 * Platform activity-transition options are hidden behind this interface, returned as ActivityOptionsCompat.
 */
interface ActivityOptionsWrapper {
    fun makeScaleUpAnimation(view: View): ActivityOptionsCompat
}
