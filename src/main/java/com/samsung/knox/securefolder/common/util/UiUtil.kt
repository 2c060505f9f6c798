package com.samsung.knox.securefolder.common.util

interface UiUtil {
    /**
     * Height in pixels for the extended app bar; it depends on multi-window mode.
     */
    fun getExtendBarHeight(isInMultiWindowMode: Boolean): Int
}
