/*
 * Draws a row of page dots for a folder and tracks which one is highlighted. setPageCount rebuilds
 * every dot from scratch and sizes each from the window dimensions. setPage then moves the
 * highlight, and a tap on a dot passes its zero-based index to the stored callback.
 */
package com.samsung.knox.securefolder.launcher.view.folder

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.launcher.util.FolderUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PageIndicator(context: Context, attributeSet: AttributeSet) :
    LinearLayout(context, attributeSet), KoinComponent {
    private val folderUtil: FolderUtil by inject()
    private val dotList: MutableList<ImageView> = mutableListOf()
    /**
     * This is the index of the highlighted dot. setPageCount does not reset it, so after a rebuild
     * the same index is highlighted, and it can lie past the end after the count shrinks.
     */
    private var currentPosition = 0
    private val selected = context.getDrawable(R.drawable.homescreen_menu_page_navi_home_select_f)
    private val unselected = context.getDrawable(R.drawable.homescreen_menu_page_navi_home_f)
    private var onPageClick: (page: Int) -> Unit = { }

    fun setOnPageClickListener(onPageClick: (page: Int) -> Unit) {
        this.onPageClick = onPageClick
    }

    fun setPageCount(size: Int) {
        val width = folderUtil.windowWidth
        val height = folderUtil.windowHeight
        removeAllViews()
        dotList.clear()
        for (i in 0 until size) {
            val dot = ImageView(context)
            dot.setImageDrawable(getSuitableDrawable(i))
            // The lambda reads the onPageClick property at tap time, so a listener set after
            // setPageCount still receives the taps.
            dot.setOnClickListener {
                onPageClick.invoke(i)
            }
            dot.contentDescription = String.format(
                resources.getString(
                    R.string.page_of
                ), i + 1, size
            )
            // Each dot's size is the window size times a factor that folderUtil derives from a
            // string resource, truncated by toInt. For example, a width of 1080 with a factor of
            // 0.02 gives 21 pixels.
            LayoutParams(
                (width * folderUtil.getSuitableResourceValue(
                    resources.getString(R.string.indicator_dot_width)
                )).toInt(),
                (height * folderUtil.getSuitableResourceValue(
                    resources.getString(R.string.indicator_dot_height)
                )).toInt()
            ).let { addView(dot, it) }
            dotList.add(i, dot)
        }
    }

    fun setPage(position: Int) {
        // The guard skips clearing when the old index is past the end, as after a shrink. The
        // position argument is not checked and must be below the page count.
        if(currentPosition < dotList.size) {
            dotList[currentPosition].setImageDrawable(unselected)
        }
        dotList[position].setImageDrawable(selected)
        currentPosition = position
    }

    private fun getSuitableDrawable(position: Int): Drawable? {
        return if (position == currentPosition) {
            selected
        } else {
            unselected
        }
    }
}
