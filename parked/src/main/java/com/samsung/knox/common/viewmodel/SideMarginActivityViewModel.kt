/*
 * Keeps layout values for a side-margin screen in LiveData. Callers pass the current window width
 * and height to update, which asks the injected LayoutHelper for the content width and width share
 * and then refreshes the app bar height. updateHorizontalPadding recomputes the padding separately
 * from the same two sizes.
 */
package com.samsung.knox.common.viewmodel

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.samsung.knox.common.helper.LayoutHelper
import com.samsung.knox.common.util.ui.ExpandableAppBarHeightUtil

class SideMarginActivityViewModel : ViewModel(), KoinComponent, LifecycleObserver {

    private val expandableAppBarHeightUtil: ExpandableAppBarHeightUtil by inject()
    private val layoutHelper: LayoutHelper by inject()

    val expandableAppBarHeight: MutableLiveData<Int> = MutableLiveData()
    private val contentFrameWeight: MutableLiveData<Float> = MutableLiveData()
    private val contentFrameWidth: MutableLiveData<Int> = MutableLiveData()
    val contentHorizontalPadding = MutableLiveData<Int>()

    private fun updateExpandableAppBarHeight() {
        expandableAppBarHeight.value =
            expandableAppBarHeightUtil.expandableAppBarHeight
    }

    /**
     * Both values come from LayoutHelper using the same width and height, so they always describe
     * one window size.
     */
    private fun updateFrame(widthPixels: Int, heightPixels: Int) {
        contentFrameWidth.value =
            layoutHelper.getContentsWidthPixel(widthPixels, heightPixels)
        contentFrameWeight.value = layoutHelper.getWidthPercent(widthPixels, heightPixels)
    }

    fun update(widthPixels: Int, heightPixels: Int) {
        updateFrame(widthPixels, heightPixels)
        // The app bar height is read from the util on each call and does not depend on the sizes
        // passed in.
        updateExpandableAppBarHeight()
    }

    /**
     * update does not call this, so the padding changes only when a caller requests it.
     */
    fun updateHorizontalPadding(widthPixels: Int, heightPixels: Int) {
        contentHorizontalPadding.value =
            layoutHelper.getContentsPadding(widthPixels, heightPixels)
    }
}
