/*
 * Lets the user reorder app icons on pages of a ViewPager2, where each page is a RecyclerView
 * tagged with its page index, including moving an icon to a neighbouring page. Touch handling
 * records where a press starts and starts a system drag once the finger leaves currentView. The
 * drag listener then either reorders the current page or, near the pager's left or right edges,
 * turns the page. A page turn made during a drag is finished in pageChangeCallback, using
 * currentItem, currentPosition and prevPageIndex kept in the shared LauncherViewModel.
 * setCurrentView has to run before startDrag so that the dragged view and its slot are known.
 */
package com.samsung.knox.launcher.view

import android.content.Context
import android.graphics.PointF
import android.graphics.Rect
import android.util.AttributeSet
import android.view.DragEvent
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.samsung.knox.common.debug.timerecorder.RecordedTimeType
import com.samsung.knox.common.model.App
import com.samsung.knox.common.util.Event
import com.samsung.knox.common.util.ui.isSemDesktopModeEnabled
import com.samsung.knox.common.wrapper.android.ConfigurationWrapper
import com.samsung.knox.launcher.R
import com.samsung.knox.launcher.model.AutoScroll
import com.samsung.knox.launcher.util.HomeUtil
import com.samsung.knox.launcher.viewmodel.LauncherViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class LauncherLayout constructor(
    context: Context,
    attributeSet: AttributeSet
) : ConstraintLayout(context, attributeSet),
    KoinComponent {
    private val tag = LauncherLayout::class.java.simpleName

    /**
     * isAlphabeticOrder() turns off every reordering path here, leaving only plain page turns.
     */
    private val homeUtil: HomeUtil by inject()

    /**
     * Looked up on every access, so it can only be used after inflation has added the pager.
     */
    val pager: ViewPager2
        get() = findViewById(R.id.pager)

    /**
     * Scoped to the hosting activity, so it shares drag state with other users of the same
     * LauncherViewModel; the cast fails if the context is not a FragmentActivity.
     */
    private val launcherViewModel by lazy {
        ViewModelProvider(context as FragmentActivity)[LauncherViewModel::class.java]
    }

    /**
     * The item view being dragged; set by setCurrentView and cleared when the drag ends.
     */
    var currentView: View? = null
    /**
     * Read by onPageSelected: FOCUS_RIGHT moves focus to the new page's first item, any other
     * non-zero value moves it to the last child; it is reset to 0 afterwards.
     */
    var focusDirection = 0

    /**
     * Latest drag coordinates written by dragListener and read by updatePosition.
     */
    private val point = PointF()
    /**
     * Where the last ACTION_DOWN landed, used to tell when a press has moved off currentView.
     */
    private val startPoint = PointF()

    private val pagerGuideLineVertical =
        launcherUtil.getConvertedResourceValueWithGrid(context.resources.getString(R.string.pager_guideline_vertical))
    private val pagerPaddingLeft = launcherUtil.getConvertedResourceValueWithGrid(
        context.resources.getString(
            R.string.pager_padding_left
        )
    )
    private val pagerGuideLineHorizontal =
        launcherUtil.getConvertedResourceValueWithGrid(context.resources.getString(R.string.pager_guideline_horizontal))
    private val pagerPaddingTop = launcherUtil.getConvertedResourceValueWithGrid(
        context.resources.getString(
            R.string.pager_padding_top
        )
    )
    /**
     * Guideline plus padding, scaled by window size, gives the page RecyclerView's pixel origin;
     * for example 0.1 plus 0.02 with a 1000 px width gives 120. Lazy, so it is computed once and a
     * later window change is not picked up.
     */
    private val recyclerViewStartX by lazy {
        ((pagerGuideLineVertical + pagerPaddingLeft) *
                launcherUtil.windowWidth).toInt()
    }
    private val recyclerViewStartY by lazy {
        ((pagerGuideLineHorizontal + pagerPaddingTop) *
                launcherUtil.windowHeight).toInt()
    }

    /**
     * Searches only the page currently shown; returns null if that page or a matching holder with
     * id equal to app.id is not found.
     */
    private fun findAppViewHolder(app: App): AppViewHolder? =
        pager.findViewWithTag<LauncherRecyclerView?>(pager.currentItem)?.findViewHolderForItemId(app.id) as? AppViewHolder

    /**
     * Fallback used when no child lies under the point: if y is below the top of the last child,
     * including its translation, that child is returned, so dragging past the end targets the last
     * slot.
     */
    private fun getAlternativeChild(y: Float): View? {
        val child = getRecyclerView().getChildAt(getRecyclerView().childCount - 1)
        return if (y > child.top + child.translationY) child else null
    }

    /**
     * The pager's position is taken in window coordinates; a point left of its start padding gives
     * AutoScrollLTR, right of its end padding gives AutoScrollRTL, otherwise no scroll.
     */
    private fun getAutoScroll(point: PointF): AutoScroll {
        val pos = IntArray(2)
        pager.getLocationInWindow(pos)

        return when {
            point.x < pos[0] + pager.paddingStart -> AutoScroll.AutoScrollLTR()
            point.x > pos[0] + pager.width - pager.paddingEnd -> AutoScroll.AutoScrollRTL()
            else -> AutoScroll.AutoScrollOff
        }
    }

    /**
     * Hands the final list to the view model, makes the item at currentPosition visible again,
     * cancels the system drag and forgets the dragged view.
     */
    private fun onActionDragEnded() {
        launcherViewModel.onActionDragEnded(getRecyclerList())

        with(getRecyclerView().layoutManager?.findViewByPosition(launcherViewModel.currentPosition)) {
            this?.visibility = View.VISIBLE
        }

        currentView?.cancelDragAndDrop()
        currentView = null
    }

    /**
     * Skipped while no drag runs, items are animating or the pager is still scrolling, so page
     * turns and reorders do not stack.
     */
    private fun onActionDragLocation(point: PointF) {
        if (isDragValidCondition().not()) return

        // AutoScrollLTR (left edge) calls scrollToRight, which goes to the previous page;
        // AutoScrollRTL goes to the next page.
        when (getAutoScroll(point)) {
            is AutoScroll.AutoScrollLTR -> scrollToRight()
            is AutoScroll.AutoScrollRTL -> scrollToLeft()
            else -> updatePosition()
        }
    }

    /**
     * Moves the dragged app from currentPosition to position and renumbers every app with index
     * plus page times numOfApp; for example index 3 on page 2 with 20 per page gives 43. The apply
     * mutates the same App objects, and currentPosition changes only once the new list is
     * committed.
     */
    private fun reorderAppList(position: Int) {
        val newList = getRecyclerList().toMutableList().apply {
            add(position, removeAt(launcherViewModel.currentPosition))
        }.mapIndexed { index, item ->
            item.apply { this.position = (index + pager.currentItem * launcherViewModel.numOfApp) }
        }
        getRecyclerAdapter().submitList(newList) { launcherViewModel.currentPosition = position }
    }

    /**
     * Going to the next page without alphabetic order: the dragged app leaves this page and is
     * kept in currentItem, the next page's first app is appended so the count stays the same, and
     * prevPageIndex marks a pending move for onPageSelected. The page turns only after the list is
     * committed.
     */
    private fun scrollToLeft() {
        if ((pager.adapter?.itemCount ?: 1) > pager.currentItem + 1) {
            if (homeUtil.isAlphabeticOrder()) {
                pager.setCurrentItem(pager.currentItem + 1, true)
            } else {
                launcherViewModel.prevPageIndex = pager.currentItem
                getRecyclerList().toMutableList().apply {
                    launcherViewModel.currentItem = removeAt(launcherViewModel.currentPosition)
                    add(getRecyclerList(pager.currentItem + 1)[0])
                }.mapIndexed { index, item ->
                    item.apply { this.position = (index + pager.currentItem * launcherViewModel.numOfApp) }
                }
                    .apply {
                        getRecyclerAdapter().submitList(this) {
                            pager.setCurrentItem(pager.currentItem + 1, true)
                        }
                    }
            }
        }
    }

    /**
     * Mirror of scrollToLeft: the last app of the previous page, at index numOfApp - 1, is put at
     * the front of this page.
     */
    private fun scrollToRight() {
        if (pager.currentItem - 1 > -1) {
            if (homeUtil.isAlphabeticOrder()) {
                pager.setCurrentItem(pager.currentItem - 1, true)
            } else {
                launcherViewModel.prevPageIndex = pager.currentItem
                getRecyclerList().toMutableList().apply {
                    launcherViewModel.currentItem = removeAt(launcherViewModel.currentPosition)
                    add(0, getRecyclerList(pager.currentItem - 1)[launcherViewModel.numOfApp - 1])
                }.mapIndexed { index, item ->
                    item.apply { this.position = (index + pager.currentItem * launcherViewModel.numOfApp) }
                }
                    .apply {
                        getRecyclerAdapter().submitList(this) {
                            pager.setCurrentItem(pager.currentItem - 1, true)
                        }
                    }
            }
        }
    }

    /**
     * Runs on the newly shown next page: its first app, already copied back to the previous page,
     * is replaced by the dragged app at index 0. Both pages go to the view model, and the state is
     * reset so the dragged app sits at slot 0 and no move is pending.
     */
    private fun updateNextPage() {
        getRecyclerList().toMutableList()
            .apply {
                removeAt(0)
                launcherViewModel.currentItem?.apply {
                    add(0, this)
                }
            }.mapIndexed { index, item ->
                item.apply { this.position = (index + pager.currentItem * launcherViewModel.numOfApp) }
            }
            .apply {
                getRecyclerAdapter().submitList(this) {
                    launcherViewModel.updateAppList(getRecyclerList(pager.currentItem - 1) + getRecyclerList())
                    launcherViewModel.apply {
                        currentItem = null
                        currentPosition = 0
                        prevPageIndex = -1
                    }
                }
            }
    }

    /**
     * The drag point is shifted to the RecyclerView's origin. A reorder happens only when the
     * child's layout and adapter positions agree, meaning no update is pending, and the target
     * differs from the current slot.
     */
    private fun updatePosition() {
        if (homeUtil.isAlphabeticOrder()) return

        val x = (point.x - recyclerViewStartX)
        val y = (point.y - recyclerViewStartY)
        var child = getRecyclerView().findChildViewUnder(x, y)

        if (child == null) child = getAlternativeChild(point.y - recyclerViewStartY)
        if (child != null) {
            val position = getRecyclerView().getChildLayoutPosition(child)
            if (position == getRecyclerView().getChildAdapterPosition(child) &&
                position != launcherViewModel.currentPosition
            ) reorderAppList(position)
        }
    }

    /**
     * Mirror of updateNextPage for the previous page: its last slot is dropped, the dragged app is
     * appended and currentPosition becomes numOfApp - 1.
     */
    private fun updatePreviousPage() {
        getRecyclerList().toMutableList()
            .apply {
                removeAt(launcherViewModel.numOfApp - 1)
                launcherViewModel.currentItem?.apply {
                    add(this)
                }
            }.mapIndexed { index, item ->
                item.apply { this.position = (index + pager.currentItem * launcherViewModel.numOfApp) }
            }
            .apply {
                getRecyclerAdapter().submitList(this) {
                    launcherViewModel.updateAppList(getRecyclerList(pager.currentItem + 1) + getRecyclerList())
                    launcherViewModel.apply {
                        currentItem = null
                        currentPosition = numOfApp - 1
                        prevPageIndex = -1
                    }
                }
            }
    }

    /**
     * Returning true for every event keeps this view receiving drag events until the drag ends.
     */
    private val dragListener = OnDragListener { _, event ->
        point.x = event.x
        point.y = event.y

        when (event.action) {
            DragEvent.ACTION_DRAG_LOCATION -> onActionDragLocation(PointF(event.x, event.y))
            DragEvent.ACTION_DRAG_ENDED -> onActionDragEnded()
        }
        true
    }

    /**
     * prevPageIndex other than -1 means the page changed during a drag; comparing it with the new
     * page picks which side finishes the move.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)

            launcherViewModel.selectPage(position)

            if (launcherViewModel.prevPageIndex != -1) {
                if (launcherViewModel.prevPageIndex < pager.currentItem) {
                    updateNextPage()
                } else {
                    updatePreviousPage()
                }
            }

            if (focusDirection != 0) {
                val listView = getRecyclerView().layoutManager?.findViewByPosition(
                    if (focusDirection == View.FOCUS_RIGHT) 0 else (getRecyclerView().childCount - 1)
                )

                listView?.requestFocus()
                focusDirection = 0
            }

            RecordedTimeType.LauncherLaunchingTime.recordTime(tag, "onPageSelected - end()")
        }
    }

    /**
     * Registered once, after the children exist; child 0 of ViewPager2 is its internal
     * RecyclerView, whose overscroll effect is turned off.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        setOnDragListener(dragListener)
        pager.registerOnPageChangeCallback(pageChangeCallback)
        (pager.getChildAt(0) as RecyclerView).overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        RecordedTimeType.LauncherLaunchingTime.recordTime(tag, "onFinishInflate()")
    }

    /**
     * Every intercepted event is stored in the view model. While the quick menu is open,
     * ACTION_MOVE is taken from the children so this view's onTouchEvent handles it.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        launcherViewModel.currentMotionEvent = event

        // Custom touch handling is skipped while desktop mode is enabled
        val infoWrapper: ConfigurationWrapper = get()
        if (infoWrapper.isSemDesktopModeEnabled()) {
            return super.onInterceptTouchEvent(event)
        }

        return when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                startPoint.x = event.x
                startPoint.y = event.y
                super.onInterceptTouchEvent(event)
            }

            MotionEvent.ACTION_MOVE -> {
                // peekContent reads the event without marking it handled.
                if (launcherViewModel.quickMenuStateLiveData.value?.peekContent() == true) {
                    true
                } else {
                    super.onInterceptTouchEvent(event)
                }
            }

            else -> super.onInterceptTouchEvent(event)
        }
    }

    /**
     * ACTION_UP ends a running drag or asks for a bounce animation while a quick action runs.
     * ACTION_MOVE starts a drag only when the press began inside currentView and has now left it;
     * with no currentView the rect stays empty and nothing starts.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Custom touch handling is skipped while desktop mode is enabled
        val infoWrapper: ConfigurationWrapper = get()
        if (infoWrapper.isSemDesktopModeEnabled()) {
            return super.onTouchEvent(event)
        }

        return when (event.action) {
            MotionEvent.ACTION_UP -> {
                when {
                    launcherViewModel.isRunningDrag() -> {
                        onActionDragEnded()
                        true
                    }

                    launcherViewModel.isRunningQuick() -> {
                        launcherViewModel.bounceAnimationEventLiveData.postValue(Event(true))
                        true
                    }

                    else -> super.onTouchEvent(event)
                }
            }

            MotionEvent.ACTION_MOVE -> {
                val rect = Rect()
                currentView?.getGlobalVisibleRect(rect)

                if (rect.contains(
                        startPoint.x.toInt(),
                        startPoint.y.toInt()
                    ) && rect.contains(event.x.toInt(), event.y.toInt()).not()
                ) {
                    startDrag()
                    true
                } else {
                    super.onTouchEvent(event)
                }
            }

            else -> super.onTouchEvent(event)
        }
    }


    /**
     * Pages are found by a tag equal to their index, defaulting to the page shown.
     */
    fun getRecyclerView(position: Int = pager.currentItem): RecyclerView =
        pager.findViewWithTag<LauncherRecyclerView>(position)

    private fun getRecyclerAdapter(position: Int = pager.currentItem) =
        getRecyclerView(position).adapter as AppListAdapter

    private fun getRecyclerList(position: Int = pager.currentItem): List<App> =
        getRecyclerAdapter(position).currentList

    private fun isDragValidCondition() =
        launcherViewModel.isRunningDrag() && getRecyclerView().isAnimating.not() &&
                pager.scrollState == ViewPager2.SCROLL_STATE_IDLE

    /**
     * The view model is marked as dragging before the system drag starts; the label is hidden so
     * the shadow shows only the icon, and no clip data or local state is passed.
     */
    fun startDrag() {
        launcherViewModel.startDragAndDrop()
        currentView?.findViewById<TextView?>(R.id.label)?.visibility = View.GONE
        currentView?.startDragAndDrop(
            null,
            DragShadowBuilder(currentView),
            null,
            0
        )
    }

    /**
     * Converts the app's overall position to a slot on its page; for example 45 with 20 per page
     * gives 5.
     */
    fun setCurrentView(app: App) {
        currentView = findAppViewHolder(app)?.itemView
        launcherViewModel.currentPosition = app.position % launcherViewModel.numOfApp
    }
}
