/*
 * Puts the building of scale-up launch options from a view behind an interface.
 */
package com.samsung.knox.common.wrapper.android

import androidx.core.app.ActivityOptionsCompat

import android.view.View

interface ActivityOptionsWrapper {
    fun makeScaleUpAnimation(view: View): ActivityOptionsCompat
}
