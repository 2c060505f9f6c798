package com.samsung.knox.securefolder.common.util

import android.content.Context
import android.content.res.Configuration
import android.widget.TextView
import com.samsung.knox.securefolder.common.R
import com.samsung.knox.securefolder.common.helper.LayoutHelper
import com.samsung.knox.securefolder.common.util.ui.ExpandableAppBarHeightUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class UiUtilImpl : UiUtil, KoinComponent {
    private val deviceUtil: DeviceUtil by inject()
    private val expandableAppBarHeightUtil: ExpandableAppBarHeightUtil by inject()

    /**
     * In multi-window mode the bar does not expand and keeps the plain action bar height; otherwise
     * it takes the expandable app bar height for the current orientation and screen height.
     */
    override fun getExtendBarHeight(isInMultiWindowMode: Boolean): Int {
        return if (isInMultiWindowMode) {
            get<Context>().resources.getDimensionPixelSize(R.dimen.sesl_action_bar_height_with_padding)
        } else {
            expandableAppBarHeightUtil.expandableAppBarHeight
        }
    }

    override fun getContentFrameWeight(): Float {
        val displayMetrics = get<Context>().resources.displayMetrics
        return get<LayoutHelper>().getWidthPercent(displayMetrics.widthPixels, displayMetrics.heightPixels)
    }

    override fun getSideFrameWeight(): Float = (1f - getContentFrameWeight()) / 2

    /**
     * Two lines, or one in landscape, where the action bar is lower.
     */
    override fun updateMaxLinesOnActionBarTitle(textView: TextView) {
        val orientation = get<Context>().resources.configuration.orientation
        textView.maxLines = if (orientation == Configuration.ORIENTATION_LANDSCAPE) 1 else 2
    }
}
