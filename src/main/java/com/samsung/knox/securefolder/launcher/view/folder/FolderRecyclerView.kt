/*
 * In desktop mode, a primary-button mouse drag draws a selection rectangle over the list, and
 * releasing the button selects the apps it covers. onInterceptTouchEvent records the press point
 * and takes over the gesture once the pointer passes the touch slop. onTouchEvent then updates the
 * end point and redraws GridBlockDecoration on each move, and finishes the selection on release.
 * startPoint, endPoint, rect and prevButtonState carry state between these calls, so a down must
 * come before any move or release. Touch input and other tools fall through to RecyclerView
 * unchanged.
 */
package com.samsung.knox.securefolder.launcher.view.folder

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView

import com.samsung.knox.securefolder.common.wrapper.android.ConfigurationWrapper
import com.samsung.knox.securefolder.launcher.model.App
import com.samsung.knox.securefolder.launcher.util.isButtonSecondary
import com.samsung.knox.securefolder.launcher.util.isSemDesktopModeEnabled
import com.samsung.knox.securefolder.launcher.util.isToolTypeMouse
import com.samsung.knox.securefolder.launcher.viewmodel.MainViewModel
import com.samsung.knox.securefolder.launcher.viewmodel.ViewModelFactory

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import kotlin.math.pow
import kotlin.math.sqrt

class FolderRecyclerView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr), KoinComponent {
    /**
     * Pointer travel, in pixels, that a mouse drag must exceed before it counts as a rectangle
     * selection rather than a click.
     */
    private val touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * A single instance, added while dragging and emptied and detached on release.
     */
    private val gridBlockDecoration: GridBlockDecoration = GridBlockDecoration()

    /**
     * Set on ACTION_DOWN during interception; endPoint is refreshed on every move, and both are
     * truncated to whole pixels.
     */
    val startPoint = Point()
    val endPoint = Point()

    /**
     * Normalized drag bounds, kept after the last move so the release can hit-test against them.
     */
    val rect = Rect()
    /**
     * Button state seen on the last move; -1 means no move since the last release, so a click
     * without dragging selects nothing.
     */
    var prevButtonState = -1

    /**
     * Created on first use, which is at release; a context that is not a ViewModelStoreOwner
     * throws ClassCastException there.
     */
    val mainViewModel by lazy {
        ViewModelProvider(context as ViewModelStoreOwner,
                ViewModelFactory()).get(MainViewModel::class.java)
    }

    override fun onInterceptTouchEvent(motionEvent: MotionEvent): Boolean {
        if (inject<ConfigurationWrapper>().value.isSemDesktopModeEnabled
                && motionEvent.isToolTypeMouse(0)) {
            // Keeps ancestors from taking the mouse gesture away from this list.
            parent.requestDisallowInterceptTouchEvent(true)
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    updateStartPoint(motionEvent)
                }
                MotionEvent.ACTION_MOVE -> {
                    updateEndPoint(motionEvent)
                    // For example, a press at (10,10) and a move to (13,14) gives a distance of 5,
                    // which must exceed touchSlop before the gesture is taken.
                    if (calculateDistance() > touchSlop) {
                        addItemDecoration(gridBlockDecoration)
                        // Returning true sends the rest of the gesture to onTouchEvent.
                        return true
                    }
                }
            }
        }

        return super.onInterceptTouchEvent(motionEvent)
    }

    override fun onTouchEvent(motionEvent: MotionEvent): Boolean {
        // Right-button events are excluded, so they never move or finish a selection.
        if (inject<ConfigurationWrapper>().value.isSemDesktopModeEnabled && motionEvent.isToolTypeMouse(0)
                && !motionEvent.isButtonSecondary()) {
            when (motionEvent.action) {
                MotionEvent.ACTION_UP -> {
                    // Only a drag whose last move held the primary button finishes a selection and
                    // releases the interception lock.
                    if (prevButtonState == MotionEvent.BUTTON_PRIMARY) {
                        dexMouseActionUpInternal()
                        parent.requestDisallowInterceptTouchEvent(false)
                    }
                    prevButtonState = -1
                }
                MotionEvent.ACTION_MOVE -> {
                    prevButtonState = motionEvent.buttonState
                    updateEndPoint(motionEvent)
                    dexMouseActionMoveInternal()
                }
            }
        }
        return super.onTouchEvent(motionEvent)
    }

    private fun dexMouseActionMoveInternal(): Boolean {
        // The block decoration is added here only when exactly one decoration is attached; at any
        // other count nothing is added.
        if (itemDecorationCount == 1) {
            addItemDecoration(gridBlockDecoration)
        }

        // Orders the corners: start (50,80) and end (20,30) give left 20, right 50, top 30, bottom
        // 80.
        rect.left = if (startPoint.x < endPoint.x) startPoint.x else endPoint.x
        rect.right = if (startPoint.x < endPoint.x) endPoint.x else startPoint.x
        rect.top = if (startPoint.y < endPoint.y) startPoint.y else endPoint.y
        rect.bottom = if (startPoint.y < endPoint.y) endPoint.y else startPoint.y

        gridBlockDecoration.updateRect(rect)
        // Triggers a redraw so onDrawOver paints the new rectangle.
        invalidateItemDecorations()
        return true
    }

    // Selects every item whose view intersects the dragged rectangle.
    private fun dexMouseActionUpInternal(): Boolean {
        // Empties the drawn rectangle. The view's own rect keeps the last bounds for the hit test
        // below.
        gridBlockDecoration.updateRect(Rect())
        removeItemDecoration(gridBlockDecoration)
        return if (adapter != null && layoutManager != null) {
            val selectItems = mutableListOf<App>()
            val itemCount = adapter!!.itemCount

            if (itemCount > 0) {
                for (i in 0 until itemCount) {
                    // findViewByPosition returns null for items that are not laid out, so only
                    // visible items can be selected.
                    layoutManager!!.findViewByPosition(i)?.let {
                        // Child bounds are in this view's coordinates, the same space as the touch
                        // points. The test is true only for a non-empty overlap.
                        if (rect.intersects(it.left, it.top, it.right, it.bottom)) {
                            // Assumes the adapter is an AppListAdapter; any other adapter type
                            // throws here.
                            selectItems.add(
                                    ((adapter as AppListAdapter).currentList[i])
                            )
                        }
                    }
                }
            }
            // Called even with an empty list when the rectangle hits nothing.
            mainViewModel.onSelect(selectItems)
            return true
        } else {
            // With no adapter or layout manager, nothing is selected, but the decoration has still
            // been removed.
            false
        }
    }

    private fun updateStartPoint(motionEvent: MotionEvent) {
        startPoint.apply {
            x = motionEvent.x.toInt()
            y = motionEvent.y.toInt()
        }
    }

    private fun updateEndPoint(motionEvent: MotionEvent) {
        endPoint.apply {
            x = motionEvent.x.toInt()
            y = motionEvent.y.toInt()
        }
    }

    /**
     * Straight-line distance between the two points, e.g. (10,10) to (13,14) gives 5.
     */
    private fun calculateDistance(): Float = sqrt((
            (endPoint.x - startPoint.x).toFloat().pow(2) +
                    (endPoint.y - startPoint.y).toFloat().pow(2)))
}
