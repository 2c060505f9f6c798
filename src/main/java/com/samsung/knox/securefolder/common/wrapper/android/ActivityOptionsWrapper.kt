package com.samsung.knox.securefolder.common.wrapper.android

import android.view.View
import l0.c_2

/**
 * Platform activity-transition options are hidden behind this interface, returned as c_2.
 */
interface ActivityOptionsWrapper {
    fun makeScaleUpAnimation(view: View): c_2
}
