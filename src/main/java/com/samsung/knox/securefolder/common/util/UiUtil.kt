package com.samsung.knox.securefolder.common.util

import android.widget.TextView

interface UiUtil {
    /**
     * Height in pixels for the extended app bar; it depends on multi-window mode.
     */
    fun getExtendBarHeight(isInMultiWindowMode: Boolean): Int

    /**
     * The share of the window's width that the content pane takes; the two side panes share the
     * rest (getSideFrameWeight each).
     */
    fun getContentFrameWeight(): Float
    fun getSideFrameWeight(): Float

    /**
     * Sets how many lines an action bar title may take.
     */
    fun updateMaxLinesOnActionBarTitle(textView: TextView)
}
