/*
 * Supplies the quick menu popup's drawables and an optional blur for its background.
 */
package com.samsung.knox.launcher.quickmenu.helper

import android.view.SemBlurInfo

interface PopupLayoutResourceHelper {
    fun getContentBackgroundResourceId(): Int
    fun getTitleBackgroundResourceId(): Int
    fun getDownTriangleResourceId(): Int
    fun getUpTriangleResourceId(): Int
    fun getBlurInfo(): SemBlurInfo?
}
