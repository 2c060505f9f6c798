/*
 * Draws a row of page dots and marks the current page with the selected drawable, leaving the
 * others unselected. setPageCount rebuilds the dots and hides the row when there are fewer than
 * two pages. setPage moves the highlight, and a tapped dot passes its zero-based index to the
 * listener set through setOnPageClickListener. Dot sizes come from string resources scaled by the
 * window size read once at construction.
 */
package com.samsung.knox.launcher.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.samsung.knox.common.wrapper.android.WindowManagerWrapper
import com.samsung.knox.launcher.R
import com.samsung.knox.launcher.util.LauncherUtil
import com.samsung.knox.launcher.util.ext.getWindowWidth
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class PageIndicator(context: Context, attributeSet: AttributeSet) : LinearLayout(context, attributeSet), KoinComponent {

    private val launcherUtil: LauncherUtil by inject()

    /**
     * Zero-based index of the highlighted dot; setPageCount keeps it, so a rebuild highlights the
     * same index if that dot still exists.
     */
    private var currentPosition: Int = 0
    private var dotList: MutableList<ImageView> = mutableListOf()
    private val selected = context.getDrawable(R.drawable.homescreen_menu_page_navi_home_select_f)
    private val unselected = context.getDrawable(R.drawable.homescreen_menu_page_navi_home_f)
    /**
     * Starts as a no-op so dots tapped before a listener is set do nothing.
     */
    private var onPageClick: (Int) -> Unit = {}

    private val windowWidth: Int = get<WindowManagerWrapper>().getWindowWidth()
    private val windowHeight: Int = get<WindowManagerWrapper>().getWindowWidth()

    private fun getSuitableDrawable(position: Int): Drawable? {
        return if (position == currentPosition) {
            selected
        } else {
            unselected
        }
    }

    fun setPage(currentPosition: Int) {
        // The old index may be past the end after setPageCount shrank the list, so only an
        // existing dot is reset; the new index must be below the dot count or the lookup throws.
        if (this.currentPosition < dotList.size) {
            dotList[this.currentPosition].setImageDrawable(unselected)
        }
        dotList[currentPosition].setImageDrawable(selected)
        this.currentPosition = currentPosition
    }

    fun setPageCount(count: Int) {
        updateVisibility(count)
        removeAllViews()
        dotList.clear()
        var i = 0
        while (i < count) {
            val dot = ImageView(context)
            dot.setImageDrawable(getSuitableDrawable(i))
            val index = i
            dot.setOnClickListener { onPageClick(index) }
            val description = resources.getString(R.string.page_of)
            // The pre-increment makes the description one-based, e.g. the first of three dots is
            // formatted with 1 and 3, while index keeps the zero-based value for the click and the
            // list.
            dot.contentDescription = String.format(description, ++i, count)
            // Each side is the converted resource value multiplied by the window size, truncated
            // to whole pixels.
            val dotWidth: Int =
                (launcherUtil.getConvertedResourceValue(resources.getString(R.string.indicator_dot_width)) * windowWidth).toInt()
            val dotHeight: Int =
                (launcherUtil.getConvertedResourceValue(resources.getString(R.string.indicator_dot_height)) * windowHeight).toInt()
            addView(dot, ViewGroup.LayoutParams(dotWidth, dotHeight))
            dotList.add(index, dot)
        }
    }

    private fun updateVisibility(count: Int) {
        val visibility = if (count > 1) View.VISIBLE else View.GONE
        setVisibility(visibility)
    }

    fun setOnPageClickListener(onPageClick: (Int) -> Unit) {
        this.onPageClick = onPageClick
    }

    override fun getKoin(): Koin {
        return super.getKoin()
    }
}
