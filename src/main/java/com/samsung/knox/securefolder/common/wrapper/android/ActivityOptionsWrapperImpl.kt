/*
 * Builds scale-up launch options that grow from a view's top-left corner across its measured width
 * and height; a view not yet measured gives zero size.
 */
package com.samsung.knox.securefolder.common.wrapper.android

import android.view.View
import androidx.core.app.ActivityOptionsCompat

class ActivityOptionsWrapperImpl: ActivityOptionsWrapper {
    override fun makeScaleUpAnimation(view: View): ActivityOptionsCompat {
        return ActivityOptionsCompat.makeScaleUpAnimation(
            view,
            0,
            0,
            view.measuredWidth,
            view.measuredHeight
        )
    }
}
