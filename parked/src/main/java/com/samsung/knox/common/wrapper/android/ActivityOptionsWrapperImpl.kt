/*
 * Builds launch options that scale the new activity up from a view's bounds.
 */
package com.samsung.knox.common.wrapper.android

import androidx.core.app.ActivityOptionsCompat

import android.view.View

class ActivityOptionsWrapperImpl() : ActivityOptionsWrapper {
    override fun makeScaleUpAnimation(view: View): ActivityOptionsCompat {
        // The animation starts at offset 0,0 and uses the measured size, so it covers the whole
        // view, and a view not yet measured gives zero size.
        return ActivityOptionsCompat.makeScaleUpAnimation(
            view, 0, 0, view.getMeasuredWidth(), view.getMeasuredHeight()
        )
    }
}
