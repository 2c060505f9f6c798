/*
 * Grid layout manager that recomputes its column count from item width, item spacing and available
 * width whenever that width changes. onLayoutChildren checks the resource ids and calls
 * updateSpanCount, which compares the current width with the one recorded at the last
 * recalculation. In dialog mode, chosen by a dialogSizeResourceId other than -1, the width comes
 * from window bounds and dialog dimensions instead of the view's own width.
 */
package com.samsung.knox.securefolder.common.view

import android.app.Activity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.samsung.knox.securefolder.common.R
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.wrapper.android.WindowManagerWrapper
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

open class AutoSpanCountGridLayoutManager(
    private val context: Activity, private val itemWidthResourceId: Int,
    private val itemSpacingResourceId: Int,
    private val maxSpanCount: Int = -1,
    private val dialogSizeResourceId: Int = -1

) : GridLayoutManager(context, 1), KoinComponent {

    private val tag: String = this::class.java.simpleName

    private val history: History by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<History>(named("launcherHistory"))
    }
    /**
     * Width recorded at the last span recalculation; -1 until then, so the first layout with a
     * positive width normally recalculates.
     */
    private var layoutWidth: Int = -1

    /**
     * Narrow windows use their own width minus the default margin on each side, and wider ones use
     * the fixed dialog width minus the larger margin. Example: a 1000 px window under the
     * threshold with a 24 px margin gives 1000 - 48 = 952.
     */
    private fun calculateDialogWidth(inputWidth: Int): Int {
        var margin: Int
        var dialogWidth: Int
        if (inputWidth < context.resources.getDimensionPixelSize(R.dimen.device_default_screen_width)) {
            dialogWidth = inputWidth
            margin = context.resources.getDimensionPixelSize(R.dimen.device_dialog_default_margin)
        } else {
            dialogWidth = context.resources.getDimensionPixelSize(dialogSizeResourceId)
            margin = context.resources.getDimensionPixelSize(R.dimen.device_dialog_max_margin)
        }
        return dialogWidth - margin * 2
    }

    /**
     * Dividing by item width plus spacing counts one gap too many, since n items need only n-1
     * gaps. The leftover check corrects for that. Example: total 1000, item 200, spacing 40 gives
     * 1000/240 = 4, expected width 800 + 120 = 920, and leftover 80 < 200 + 40, so 4 spans.
     */
    private fun calculateSpanCount(): Int {
        val itemWidth = context.resources.getDimension(itemWidthResourceId)
        val spaceMargin = context.resources.getDimension(itemSpacingResourceId)
        val totalWidth = getTotalSpace() - 2 * context.resources.getDimensionPixelSize(R.dimen.recycler_item_start_end_padding)
        val tempSpanCount = (totalWidth / (itemWidth + spaceMargin)).toInt()
        val expectedWidth = (tempSpanCount * itemWidth) + ((tempSpanCount - 1) * spaceMargin)
        // One more item fits when the leftover space is at least one item plus one gap wide
        val spanCount = if (totalWidth - expectedWidth >= itemWidth + spaceMargin) tempSpanCount + 1 else tempSpanCount
        val debugLog = "calculateSpanCount() - itemWidth[$itemWidth], spaceMargin[$spaceMargin], totalSpace[$totalWidth], expectedWith[$expectedWidth], tempSpanCount[$tempSpanCount], spanCount[$spanCount]"
        history.d(tag, debugLog)
        return spanCount
    }

    private fun getRecyclerViewWidth(): Int {
        val windowManagerWrapper: WindowManagerWrapper = getKoin().get<WindowManagerWrapper>()
        val windowMetrics = windowManagerWrapper.getCurrentWindowMetrics()
        val bounds = windowMetrics.getBounds()
        if (dialogSizeResourceId != -1) {
            return calculateDialogWidth(bounds.right - bounds.left)  // -1 default
        }
        return getWidth()
    }

    /**
     * Dialog widths already have their margins removed, so view padding is subtracted only in the
     * normal case.
     */
    private fun getTotalSpace(): Int {
        if (dialogSizeResourceId != -1) {
            return getRecyclerViewWidth() // -1 default
        }
        return getRecyclerViewWidth() - (getPaddingStart() + getPaddingEnd())
    }

    private fun invalidateSpanCount() {
        val tempSpanCount = calculateSpanCount()
        // A count below 1 is ignored, leaving the previous span count and recorded width in place.
        if (tempSpanCount < 1) {
            return
        }
        // maxSpanCount caps the result only when positive, and the default -1 means no cap.
        // Example: 6 computed with a max of 4 gives 4.
        setSpanCount(if (maxSpanCount > 0 && tempSpanCount > this.maxSpanCount) this.maxSpanCount else tempSpanCount)
        layoutWidth = getRecyclerViewWidth()
    }

    private fun updateSpanCount() {
        // Skips when the view has no size yet or its width is unchanged since the last
        // recalculation, so repeated layouts do not recompute.
        if (this.width <= 0 || layoutWidth == getRecyclerViewWidth()) {
            return
        }
        invalidateSpanCount()
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        if (itemWidthResourceId == -1) {
            throw IllegalArgumentException("AutoSpanCountGridLayoutManager() - itemWidthResourceId is error!")
        }
        if (itemSpacingResourceId == -1) {
            throw IllegalArgumentException("AutoSpanCountGridLayoutManager() - itemSpacingResourceId is error!")
        }
        updateSpanCount()
        super.onLayoutChildren(recycler, state)
    }

    /**
     * A padding change leaves the measured width unchanged, so updateSpanCount would skip it; this
     * forces a recalculation once the view has a size.
     */
    fun onRecyclerPaddingChanged() {
        if (this.width <= 0) {
            return
        }
        invalidateSpanCount()
    }

    override fun getKoin(): Koin {
        return GlobalContext.get()
    }
}
