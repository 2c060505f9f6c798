/*
 * Turns a paged grid of app icons into a drag-and-drop surface: a ViewPager2 whose pages each hold
 * a FolderRecyclerView of App items. A touch that starts on the chosen icon and leaves its bounds
 * starts a platform drag. Drag location events then either turn the page, when the finger sits in
 * the pager's side padding, or reorder items within the visible page. When a page turn carries an
 * item across pages, scrollToLeft or scrollToRight stores the moved item and the old page in
 * MainViewModel, and onPageSelected finishes the swap and resets that state. setCurrentView must
 * run before startDrag so that currentView and currentPosition point at the dragged icon.
 */
package com.samsung.knox.securefolder.launcher.view.folder

import android.content.Context
import android.graphics.PointF
import android.graphics.Rect
import android.util.AttributeSet
import android.view.DragEvent
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.common.util.Event
import com.samsung.knox.securefolder.common.wrapper.android.ConfigurationWrapper
import com.samsung.knox.securefolder.launcher.model.App
import com.samsung.knox.securefolder.launcher.util.HomeUtil
import com.samsung.knox.securefolder.launcher.util.isSemDesktopModeEnabled
import com.samsung.knox.securefolder.launcher.viewmodel.MainViewModel
import com.samsung.knox.securefolder.launcher.viewmodel.ViewModelFactory
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

/**
 * The hosting context must be a ViewModelStoreOwner, and the layout must contain views with the
 * ids pager and recycler.
 */
class TouchLayout(context: Context, attributeSet: AttributeSet) : ConstraintLayout(context, attributeSet),
    KoinComponent {
    val homeUtil: HomeUtil by inject()

    /**
     * Last drag coordinates in this layout's space, written by every drag event and read by
     * updatePosition.
     */
    private val _point = PointF()
    /**
     * Where the current gesture went down, used by onTouchEvent to tell when the finger has left
     * the icon.
     */
    private val _startPoint = PointF()
    private var _currentView: View? = null
    var currentView: View?
        get() = _currentView
        set(value) {
            _currentView = value
        }
    /**
     * Nonzero only while a page change was caused by focus moving off the page edge, compared
     * against View.FOCUS_RIGHT and cleared once the page settles.
     */
    var focusDirection = 0

    /**
     * Returning true keeps this view receiving the drag events that follow.
     */
    private val dragListener = OnDragListener { _, event ->
        _point.x = event.x
        _point.y = event.y
        when (event.action) {
            DragEvent.ACTION_DRAG_LOCATION -> {
                onActionDragLocation(PointF(event.x, event.y))
            }
            DragEvent.ACTION_DRAG_ENDED -> {
                onActionDragEnded()
            }
        }
        true
    }

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        // A prevPageIndex of -1 means no drag moved an item across pages, so there is no boundary
        // fix-up to do.
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            mainViewModel.selectPage(position)
            //If it's not first enter
            if (mainViewModel.prevPageIndex != -1) {
                if (mainViewModel.prevPageIndex < pager.currentItem) {
                    updateNextPage()
                } else updatePreviousPage()
            }
            //For when auto scroll with focus
            if (focusDirection != 0) {
                // Moving right focuses the first cell of the new page, and any other direction
                // focuses the last cell.
                getRecyclerView().layoutManager?.findViewByPosition(
                    if (focusDirection == FOCUS_RIGHT) 0 else getRecyclerView().childCount - 1
                )?.requestFocus()
                focusDirection = 0
            }
        }
    }

    /**
     * scrollToLeft appended this page's first item to the previous page, so that slot is dropped
     * here and the dragged item takes index 0. With 20 apps per page on page 2, positions become
     * 40 to 59. After the diff commits, both pages are saved together and the cross-page state is
     * cleared.
     */
    private fun updateNextPage() {
        getRecyclerList().toMutableList().let { list ->
            list.removeAt(0)
            mainViewModel.currentItem?.let { item ->
                list.add(0, item)
            }

            list.forEachIndexed { index, item ->
                item.position = (index + pager.currentItem * mainViewModel.getNumOfApp())
            }

            getRecyclerAdapter().submitList(list) {
                mainViewModel.updateAppList(
                    (getRecyclerList(pager.currentItem - 1) + getRecyclerList()))
                mainViewModel.currentItem = null
                mainViewModel.currentPosition = 0
                mainViewModel.prevPageIndex = -1
            }
        }
    }

    /**
     * This mirrors updateNextPage: the last slot, which scrollToRight copied to the next page, is
     * dropped and the dragged item is appended, so it ends up in the last cell.
     */
    private fun updatePreviousPage() {
        getRecyclerList().toMutableList().let { list ->
            list.removeAt(mainViewModel.getNumOfApp() -1)
            mainViewModel.currentItem?.let { item ->
                list.add(item)
            }
            list.forEachIndexed { index, item ->
                item.position = (index + pager.currentItem * mainViewModel.getNumOfApp())
            }

            getRecyclerAdapter().submitList(list) {
                mainViewModel.updateAppList(
                    (getRecyclerList(pager.currentItem + 1) + getRecyclerList()))
                mainViewModel.currentItem = null
                mainViewModel.currentPosition = mainViewModel.getNumOfApp()-1
                mainViewModel.prevPageIndex = -1
            }
        }
    }

    /**
     * The pager only exists after inflation, so listeners are attached here. Child 0 is
     * ViewPager2's internal RecyclerView, whose overscroll glow is turned off.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        setOnDragListener(dragListener)
        pager.registerOnPageChangeCallback(pageChangeCallback)
        (pager.getChildAt(0) as RecyclerView).overScrollMode = View.OVER_SCROLL_NEVER
    }

    /**
     * Outside desktop mode, a move made while the quick event's content is true is taken from the
     * children. A down event records the start point for drag detection.
     */
    override fun onInterceptTouchEvent(motionEvent: MotionEvent): Boolean {
        mainViewModel.currentMotionEvent = motionEvent
        if (!(get<ConfigurationWrapper>().isSemDesktopModeEnabled)) {
            when (motionEvent.action) {
                MotionEvent.ACTION_MOVE -> {
                    if (mainViewModel.quickEventLiveData.value?.peekContent() == true) {
                        return true
                    }
                }
                MotionEvent.ACTION_DOWN -> {
                    _startPoint.x = motionEvent.x
                    _startPoint.y = motionEvent.y
                }
            }
        }
        return super.onInterceptTouchEvent(motionEvent)
    }

    /**
     * With no currentView, the rect stays empty and no drag starts.
     */
    override fun onTouchEvent(motionEvent: MotionEvent): Boolean {
        if (!(get<ConfigurationWrapper>().isSemDesktopModeEnabled)) {
            when(motionEvent.action) {
                MotionEvent.ACTION_MOVE -> {
                    val rect = Rect()
                    currentView?.getGlobalVisibleRect(rect)
                    if (rect.contains(_startPoint.x.toInt(), _startPoint.y.toInt()) &&
                        !rect.contains(motionEvent.x.toInt(), motionEvent.y.toInt())) {
                        startDrag()
                        return true
                    }
                }
                // On release, a running drag is finished here, or the quick mode gets a bounce
                // event.
                MotionEvent.ACTION_UP -> {
                    if (mainViewModel.isRunningDrag()) {
                        onActionDragEnded()
                        return true
                    } else if (mainViewModel.isRunningQuick()) {
                        mainViewModel.bounceAnimationEventLiveData.value = Event(true)
                        return true
                    }
                }
            }

        }
        return super.onTouchEvent(motionEvent)
    }

    /**
     * The view model's drag state is set first, so isRunningDrag is already true when the first
     * drag events arrive. The drag has no clip data and uses flags 0.
     */
    fun startDrag() {
        mainViewModel.startDragAndDrop()
        currentView?.startDragAndDrop(null, CustomDragShadowBuilder(
            currentView!!, mainViewModel.selectedApp), null, 0)
    }

    /**
     * The item's view is looked up by item id on the current page. Its global position becomes a
     * page slot, so position 45 with 20 per page gives 5.
     */
    fun setCurrentView(app: App) {
        currentView = findAppViewHolder(app)?.itemView?.findViewById<AppCompatImageView>(R.id.icon)
        mainViewModel.currentPosition = app.position % mainViewModel.getNumOfApp()
    }

    private fun onActionDragLocation(point: PointF) {
        // Acting only while the recycler and pager are idle keeps page turns and reorders from
        // overlapping.
        if (isDragValidCondition()) {
            when (getAutoScroll(point)) {
                is AutoScroll.AutoScrollLTR -> {
                    scrollToRight()
                }
                is AutoScroll.AutoScrollRTL -> {
                    scrollToLeft()
                }
                else -> updatePosition()
            }
        }
    }

    private fun isDragValidCondition() =
        mainViewModel.isRunningDrag() && !getRecyclerView().isAnimating && pager.scrollState == ViewPager2.SCROLL_STATE_IDLE

    /**
     * With the pager at window x=100 and paddingStart 40, any x below 140 gives AutoScrollLTR,
     * which turns back one page. The end padding gives AutoScrollRTL, which turns forward.
     */
    private fun getAutoScroll(point: PointF): AutoScroll {
        val location = IntArray(2).also {
            pager.getLocationInWindow(it)
        }

        return when {
            point.x < location[0] + pager.paddingStart -> AutoScroll.AutoScrollLTR()
            point.x > location[0] + pager.width - pager.paddingEnd -> AutoScroll.AutoScrollRTL()
            else -> AutoScroll.AutoScrollOff
        }
    }

    /**
     * The default of 1 for a null adapter means that page 0 never advances. In custom order, the
     * dragged item is removed and parked in currentItem, and the next page's first app is appended
     * so this page stays full. The page turns only after that list is committed.
     */
    private fun scrollToLeft() {
        if ((pager.adapter?.itemCount ?: 1) > pager.currentItem + 1) {
            if (homeUtil.isAlphabeticOrder()){
                pager.setCurrentItem(pager.currentItem + 1, true)
            } else {
                mainViewModel.prevPageIndex = pager.currentItem
                getRecyclerList().toMutableList().let { list ->
                    mainViewModel.currentItem = list.removeAt(mainViewModel.currentPosition)
                    list.add(getRecyclerList(pager.currentItem + 1)[0])

                    list.forEachIndexed { innerIndex, app ->
                        app.position =
                            innerIndex + pager.currentItem * mainViewModel.getNumOfApp()
                    }

                    getRecyclerAdapter().submitList(list) {
                        pager.setCurrentItem(pager.currentItem + 1, true)
                    }
                }
            }
        }
    }

    private fun scrollToRight() {
        // Runs only when a previous page exists. It prepends that page's last slot (index
        // getNumOfApp()-1) in place of the dragged item.
        if (-1 < (pager.currentItem - 1)) {

            if (homeUtil.isAlphabeticOrder()) {
                pager.setCurrentItem(pager.currentItem - 1, true)
            } else {
                mainViewModel.prevPageIndex = pager.currentItem
                getRecyclerList().toMutableList().let { list ->
                    mainViewModel.currentItem = list.removeAt(mainViewModel.currentPosition)
                    list.add(0, getRecyclerList(pager.currentItem - 1)
                        [mainViewModel.getNumOfApp() - 1])

                    list.forEachIndexed { innerIndex, app ->
                        app.position =
                            innerIndex + pager.currentItem *
                                mainViewModel.getNumOfApp()
                    }

                    getRecyclerAdapter().submitList(list) {
                        pager.setCurrentItem(pager.currentItem - 1, true)
                    }
                }
            }
        }
    }

    /**
     * Alphabetic order is fixed, so dragging there never reorders. Window coordinates are made
     * local by subtracting the recycler's window location.
     */
    private fun updatePosition() {
        if (homeUtil.isAlphabeticOrder()) {
            return
        }
        val location = IntArray(2).also {
            getRecyclerView().getLocationInWindow(it)
        }
        val view = getRecyclerView().findChildViewUnder(
            _point.x - location[0],
            _point.y - location[1]
        ) ?: getAlternativeChild(_point.y - location[1])
        if (view != null) {
            // Equal layout and adapter positions mean no adapter update is pending, and the item's
            // own slot is skipped.
            val position = recycler.getChildLayoutPosition(view)
            if (position == recycler.getChildAdapterPosition(view) &&
                position != mainViewModel.currentPosition) {
                reorderAppList(position)
            }
        }
    }

    /**
     * A point below the top of the last child, including its animated translation, counts as that
     * child, so a drop into the empty space after the icons goes to the end.
     */
    private fun getAlternativeChild(y: Float): View? {
        val child = getRecyclerView().getChildAt(getRecyclerView().childCount - 1)
        return if (y > child.top.plus(child.translationY)) {
            child
        } else null
    }

    /**
     * With currentPosition 2 and newPosition 5, the item is removed at 2 and reinserted at 5, and
     * every position is renumbered. currentPosition moves only once the diff has been applied.
     */
    private fun reorderAppList(newPosition: Int) {
        getRecyclerList().toMutableList().let { list ->
            val item = list.removeAt(mainViewModel.currentPosition)
            list.add(newPosition, item)

            list.forEachIndexed { packageIndex, app ->
                app.position = packageIndex + (pager.currentItem * mainViewModel.getNumOfApp())
            }

            getRecyclerAdapter().submitList(list) {
                mainViewModel.currentPosition = newPosition
            }
        }
    }

    /**
     * Reached both from the drag end event and from ACTION_UP. The current page order is saved
     * before the dragged cell is shown again.
     */
    private fun onActionDragEnded() {
        mainViewModel.cancelDragAndDrop()
        mainViewModel.updateAppList(getRecyclerList())
        // Make the dragged item's view visible again
        getRecyclerView().layoutManager?.findViewByPosition(mainViewModel.currentPosition)?.apply {
            visibility = View.VISIBLE
        }
        currentView?.cancelDragAndDrop()
        _currentView = null
    }

    /**
     * Pages are tagged with their index, so the default finds the recycler of the visible page.
     */
    fun getRecyclerView(position: Int = pager.currentItem): RecyclerView = pager
        .findViewWithTag<ConstraintLayout>(position)
        .findViewById<FolderRecyclerView>(R.id.recycler)

    private fun getRecyclerAdapter(position: Int = pager.currentItem) =
        getRecyclerView(position).adapter as AppListAdapter

    private fun getRecyclerList(position: Int = pager.currentItem) =
        getRecyclerAdapter(position).currentList

    /**
     * Unlike getRecyclerView, this returns null when the page or view holder is missing.
     */
    private fun findAppViewHolder(app: App): AppViewHolder? {
        return pager.findViewWithTag<ConstraintLayout>(pager.currentItem)?.
        findViewById<FolderRecyclerView>(R.id.recycler)?.
        findViewHolderForItemId(app.id.toLong()) as? AppViewHolder
    }

    /**
     * Looks up the first view with this id again on every access.
     */
    private val recycler: FolderRecyclerView
    get() {
        return findViewById(R.id.recycler)
    }

    private val pager: ViewPager2
        get() {
            return findViewById(R.id.pager)
        }

    /**
     * It is created from the hosting context, so it shares that owner's MainViewModel instance.
     */
    val mainViewModel: MainViewModel by lazy {
        ViewModelProvider(context as ViewModelStoreOwner,
            ViewModelFactory()).get(MainViewModel::class.java)
    }
}
