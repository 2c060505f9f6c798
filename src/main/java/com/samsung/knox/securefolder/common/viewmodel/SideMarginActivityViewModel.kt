/*
 * Keeps the layout values of a screen with side margins in LiveData: content frame width and
 * weight, horizontal padding and expandable app bar height. The injected helpers compute these
 * from the window size the caller passes in pixels. Calling update refreshes the frame values and
 * the app bar height together, while updateHorizontalPadding refreshes only the padding. The
 * lifecycle callbacks only call the default observer. Every write uses the LiveData value setter,
 * so callers must run on the main thread.
 */
package com.samsung.knox.securefolder.common.viewmodel

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.samsung.knox.securefolder.common.helper.LayoutHelper
import com.samsung.knox.securefolder.common.util.ui.ExpandableAppBarHeightUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

open class SideMarginActivityViewModel : ViewModel(), KoinComponent, DefaultLifecycleObserver {

    private val expandableAppBarHeightUtil: ExpandableAppBarHeightUtil by inject()
    private val layoutHelper: LayoutHelper by inject()
    val expandableAppBarHeight = MutableLiveData<Int>()
    /**
     * Written only by updateFrame, from the same width and height as contentFrameWidth.
     */
    private val contentFrameWeight = MutableLiveData<Float>()
    private val contentFrameWidth = MutableLiveData<Int>()
    val contentHorizontalPadding = MutableLiveData<Int>()

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }
    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }
    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    /**
     * Takes its height from the injected util alone, so it does not depend on the window size
     * passed to update.
     */
    private fun updateExpandableAppBarHeight() {
        expandableAppBarHeight.value = expandableAppBarHeightUtil.expandableAppBarHeight
    }

    private fun updateFrame(widthPixels: Int, heightPixels: Int) {
        contentFrameWidth.value = layoutHelper.getContentsWidthPixel(widthPixels, heightPixels)
        contentFrameWeight.value = layoutHelper.getWidthPercent(widthPixels, heightPixels)
    }

    /**
     * Frame values are set before the app bar height, so observers of the height see a frame that
     * is already current.
     */
    fun update(widthPixels: Int, heightPixels: Int) {
        updateFrame(widthPixels, heightPixels)
        updateExpandableAppBarHeight()
    }

    /**
     * Kept apart from update, so padding changes only when a caller asks for it.
     */
    fun updateHorizontalPadding(widthPixels: Int, heightPixels: Int) {
        contentHorizontalPadding.value = layoutHelper.getContentsPadding(widthPixels, heightPixels)
    }
}
