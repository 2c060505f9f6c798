/*
 * RecyclerView that adds drag-to-select for a mouse in desktop mode, drawing a rectangle while
 * dragging and selecting the items it covers. On ACTION_DOWN, onInterceptTouchEvent records the
 * start point, and once a move passes the touch slop it attaches the block decoration and claims
 * the gesture. onTouchEvent then updates the end point and redraws the rectangle on each move. On
 * release after a primary-button drag, it removes the rectangle and sends the intersecting adapter
 * items to LauncherViewModel. The points, rect and prevButtonState fields carry this gesture state
 * between calls.
 */
package com.samsung.knox.launcher.view

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.samsung.knox.common.util.ui.isSemDesktopModeEnabled
import com.samsung.knox.common.wrapper.android.ConfigurationWrapper
import com.samsung.knox.launcher.util.LauncherUtil
import com.samsung.knox.launcher.util.ext.isButtonSecondary
import com.samsung.knox.launcher.util.ext.isToolTypeMouse
import com.samsung.knox.launcher.viewmodel.LauncherViewModel

import kotlin.math.pow
import kotlin.math.sqrt

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class LauncherRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr), KoinComponent {

    val launcherUtil: LauncherUtil by inject()

    val launcherViewModel: LauncherViewModel by lazy {
        ViewModelProvider(context as FragmentActivity).get(LauncherViewModel::class.java)
    }

    private val touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * Grid column and row counts are read once at construction, so later grid changes do not reach
     * this decoration.
     */
    private val gridDotDecoration = GridDotDecoration(launcherUtil.gridColumn, launcherUtil.gridRow)
    private val gridBlockDecoration = GridBlockDecoration()
    val startPoint = Point()
    val endPoint = Point()
    val rect = Rect()
    var prevButtonState = -1

    /**
     * The margin decoration is added first, so an itemDecorationCount of 1 later means only it is
     * attached.
     */
    init {
        this.addItemDecoration(GridMarginDecoration(launcherUtil.gridColumn, launcherUtil.gridRow))
    }

    private fun dexMouseActionMoveInternal(): Boolean {
        // Attaches the block decoration only when the margin decoration is the sole one present.
        if (itemDecorationCount == 1) {
            addItemDecoration(gridBlockDecoration)
        }

        // Normalizes the corners for any drag direction; e.g. start (300,50) and end (100,200)
        // give left 100, right 300, top 50, bottom 200.
        rect.apply {
            left = if (startPoint.x < endPoint.x) startPoint.x else endPoint.x
            right = if (startPoint.x < endPoint.x) endPoint.x else startPoint.x
            top = if (startPoint.y < endPoint.y) startPoint.y else endPoint.y
            bottom = if (startPoint.y < endPoint.y) endPoint.y else startPoint.y
        }
        gridBlockDecoration.updateRect(rect)
        invalidateItemDecorations()
        return  true
    }

    // Selects every item whose view intersects the dragged rectangle
    private fun dexMouseActionUpInternal(): Boolean {
        // Clears only the drawn rectangle; the rect field keeps the last drag bounds used for the
        // hit test below.
        gridBlockDecoration.updateRect(Rect())
        removeItemDecoration(gridBlockDecoration)

        val adapter = adapter ?: return false
        val layoutManager = layoutManager ?: return false
        val list = mutableListOf<Any>()

        // findViewByPosition returns null for positions that are not laid out, so off-screen items
        // are never selected.
        for (i in 0 until adapter.itemCount) {
            val itemView = layoutManager.findViewByPosition(i)
            if (itemView != null && rect.intersects(itemView.left, itemView.top, itemView.right, itemView.bottom)) {
                // Assumes the adapter is an AppListAdapter and that its currentList lines up with
                // the adapter positions.
                val item = (adapter as AppListAdapter).currentList[i]
                list.add(item)
            }
        }
        // Sent even when empty, which happens when the rectangle touches no visible item.
        launcherViewModel.onSelect(list)
        return true
    }

    private fun updateEndPoint(motionEvent: MotionEvent) {
        endPoint.x = motionEvent.x.toInt()
        endPoint.y = motionEvent.y.toInt()
    }

    private fun updateStartPoint(motionEvent: MotionEvent) {
        startPoint.x = motionEvent.x.toInt()
        startPoint.y = motionEvent.y.toInt()
    }

    override fun onInterceptTouchEvent(motionEvent: MotionEvent): Boolean {
        if (isSemDesktopModeEnabled(get<ConfigurationWrapper>())
            && isToolTypeMouse(motionEvent, 0)
        ) {
            // Stops ancestors from taking mouse events while a drag may be starting; onTouchEvent
            // releases this after a primary-button selection.
            parent.requestDisallowInterceptTouchEvent(true)
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    updateStartPoint(motionEvent)
                }

                MotionEvent.ACTION_MOVE -> {
                    updateEndPoint(motionEvent)
                    // Uses Euclidean distance; e.g. start (0,0) and end (6,8) give 10, so a slop
                    // of 8 claims the gesture and later events go to onTouchEvent.
                    if (calculateDistance() > touchSlop) {
                        addItemDecoration(gridBlockDecoration)
                        return true
                    }
                }
            }
        }
        return super.onInterceptTouchEvent(motionEvent)
    }

    override fun onTouchEvent(motionEvent: MotionEvent): Boolean {
        if (isSemDesktopModeEnabled(get<ConfigurationWrapper>())
            && isToolTypeMouse(motionEvent, 0)
            && !isButtonSecondary(motionEvent)
        ) {
            when (motionEvent.action) {
                MotionEvent.ACTION_MOVE -> {
                    // Stored on each move because the ACTION_UP event no longer reports the
                    // released button.
                    prevButtonState = motionEvent.buttonState
                    updateEndPoint(motionEvent)
                    dexMouseActionMoveInternal()
                }

                MotionEvent.ACTION_UP -> {
                    // Uses exact equality, so a drag holding primary together with another button
                    // does not select.
                    if (prevButtonState == MotionEvent.BUTTON_PRIMARY) {
                        dexMouseActionUpInternal()
                        parent.requestDisallowInterceptTouchEvent(false)
                    }
                    prevButtonState = -1
                }
            }
        }
        // Super still runs for every event, so normal RecyclerView handling continues and its
        // result is returned.
        return super.onTouchEvent(motionEvent)
    }

    private fun calculateDistance(): Float {
        return sqrt((endPoint.x - startPoint.x).toFloat().pow(2) + (endPoint.y - startPoint.y).toFloat().pow(2))
    }

    fun getGridDotDecoration(): GridDotDecoration {
        return gridDotDecoration
    }
}
