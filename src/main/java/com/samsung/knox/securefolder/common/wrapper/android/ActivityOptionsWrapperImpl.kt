package com.samsung.knox.securefolder.common.wrapper.android

import android.app.ActivityOptions
import android.view.View
import l0.b_2
import l0.c_2

class ActivityOptionsWrapperImpl: ActivityOptionsWrapper {
    /**
     * The scale-up starts at the view's top-left corner and spans its measured size, which is 0x0
     * before the first layout pass.
     */
    override fun makeScaleUpAnimation(view: View): c_2 {
        return b_2(ActivityOptions.makeScaleUpAnimation(
            view,
            0,
            0,
            view.measuredWidth,
            view.measuredHeight
        ))
    }
}
