/*
 * Builds the drag shadow for home-screen items: a single item draws its app_icon view, while a
 * multi-item drag paints up to five stacked icon bitmaps plus a count badge onto a fixed-size
 * canvas. The system calls onProvideShadowMetrics before onDrawShadow, and that first call swaps
 * appIcon to the inner ImageView so its size and drawing are used. Icon positions come from
 * dimension resources laid out in arrRect; the badge is an inflated TextView rendered to a bitmap
 * on each draw.
 */
package com.samsung.knox.securefolder.launcher.home.helper.drag

import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Point
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import com.samsung.knox.securefolder.common.helper.IconTransfer
import com.samsung.knox.securefolder.common.model.Item
import com.samsung.knox.securefolder.launcher.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext

class DragItemShadowBuilder(view: View, private val itemList: List<Item>) : View.DragShadowBuilder(view), KoinComponent {

    /**
     * Starts as the whole item view and is replaced by its app_icon child in
     * onProvideShadowMetrics.
     */
    private var appIcon = view // for single item drag
    private val iconUtil by inject<IconTransfer>()

    private var multiSelectionWidth = view.resources.getDimensionPixelSize(R.dimen.shadow_size_width)
    private var multiSelectionHeight = view.resources.getDimensionPixelSize(R.dimen.shadow_size_height)
    private var iconWidth = view.resources.getDimensionPixelSize(R.dimen.icon_size)
    /**
     * Icons are square, so the height reuses the icon width dimension.
     */
    private var iconHeight = iconWidth

    private var maxLeft = view.resources.getDimensionPixelSize(R.dimen.shadow_max_left)
    private var top = view.resources.getDimensionPixelSize(R.dimen.shadow_top)
    private var minLeft = view.resources.getDimensionPixelSize(R.dimen.shadow_min_left)
    private var middleLeft = view.resources.getDimensionPixelSize(R.dimen.shadow_middle_left)
    private var bottom = view.resources.getDimensionPixelSize(R.dimen.shadow_bottom)
    private var middleBottom = view.resources.getDimensionPixelSize(R.dimen.shadow_middle_bottom)
    private var badgeHeight = view.resources.getDimensionPixelSize(R.dimen.badge_count_size)
    /**
     * Replaced by the double-size dimension once the badge text has two characters; that wider
     * value then persists for later draws.
     */
    private var badgeWidth = view.resources.getDimensionPixelSize(R.dimen.badge_count_size)

    private val badge =
        LayoutInflater.from(view.context).inflate(R.layout.badge_number, null, false) as AppCompatTextView

    private val MAX_BADGE_COUNT = "99"

    /**
     * Icon slots indexed by stacking position: index 0 receives the first item and is painted
     * last, so it sits on top. Slot 1 is offset middleLeft right and middleBottom down from slot
     * 0, and slot 4 sits at the left edge.
     */
    private val arrRect = arrayListOf(
        Rect(maxLeft, top, maxLeft + iconHeight, top + iconHeight),
        Rect(
            maxLeft + middleLeft, top + middleBottom, maxLeft + middleLeft + iconHeight, top + middleBottom + iconHeight
        ),
        Rect(maxLeft - middleLeft, top, maxLeft - middleLeft + iconHeight, top + iconHeight),
        Rect(
            maxLeft - (middleLeft + minLeft),
            bottom + top,
            maxLeft - (middleLeft + minLeft) + iconHeight,
            bottom + top + iconHeight
        ),
        Rect(0, top, iconHeight, top + iconHeight)
    )

    private fun getBadgeBitmap(size: Int): Bitmap {
        badge.text = getBadgeText(size)

        // Double digits require wider badge size than a single digit can represent
        if (badge.text.length > 1) {
            // Only one or two characters can occur, since getBadgeText caps the count at "99".
            badgeWidth = view.resources.getDimensionPixelSize(R.dimen.badge_count_double_size)
        }

        val colorSelectedItemBadge =  view.context.getColor(R.color.badge_selected_item_bg_color)
        badge.setBackgroundTintList(ColorStateList.valueOf(colorSelectedItemBadge))

        // The inflated badge has no parent, so its bounds are set by hand to match the bitmap
        // before drawing.
        badge.left = 0
        badge.right = badgeWidth
        badge.top = 0
        badge.bottom = badgeHeight

        val bitmap = Bitmap.createBitmap(badgeWidth, badgeHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        badge.draw(canvas)

        return bitmap
    }

    private fun getBadgeText(badgeCount: Int): String {
        var result = ""
        // Example: 7 gives "7", 150 gives "99", and 0 leaves the text empty; negative counts also
        // fall to else and show "99".
        when (badgeCount) {
            0 -> {
                result
            }
            in 1..99 -> {
                result = badgeCount.toString()
            }
            else -> {
                result = MAX_BADGE_COUNT
            }
        }
        return result
    }

    override fun getKoin() = GlobalContext.get()

    // Draw shadow image on canvas object
    override fun onDrawShadow(canvas: Canvas) {
        if (itemList.size == 1) { // Show app icon
            appIcon.draw(canvas)
        } else {
            // At most five items are drawn, one per arrRect slot; with 8 items, items 0 to 4 are
            // drawn while the badge still shows 8.
            val draggedItemList = itemList.subList(0, if (itemList.size > 4) 5 else itemList.size)
            var iconIndex = draggedItemList.size - 1
            // Walking in reverse paints the last chosen item first, so item 0 is drawn last into
            // arrRect[0] and ends on top.
            for (position in draggedItemList.asReversed()) {
                // The stored icon bytes are decoded and resized to the icon dimension on every
                // draw.
                val bitmap = iconUtil.byteArrayToBitmap(position.icon)
                canvas.drawBitmap(
                    iconUtil.resizeBitmap(bitmap, iconWidth, iconHeight),
                    null,
                    arrRect[iconIndex--],
                    null
                )
            }

            //Badge Bitmap
            val badgeBitmap = getBadgeBitmap(itemList.size)
            // Anchors the badge at the right edge of slot 1, pulled left by the badge height so it
            // overlaps that icon's corner.
            var badgeLeft = maxLeft + middleLeft + iconWidth - badgeHeight
            canvas.drawBitmap(
                badgeBitmap,
                null,
                Rect(
                    badgeLeft,
                    0,
                    badgeLeft + badgeWidth,
                    badgeHeight
                ),
                null
            )
        }
    }

    // Defines a callback that sends the drag shadow dimensions
    // and touch point back to the system.
    override fun onProvideShadowMetrics(outShadowSize: Point, outShadowTouchPoint: Point) {
        if (itemList.size == 1) {
            // Runs before onDrawShadow, so the single-item draw uses this ImageView; a view
            // without R.id.app_icon throws here.
            appIcon = view.findViewById<ImageView>(R.id.app_icon) ?: throw IllegalStateException("Cannot found appIcon[R.id.app_icon]!!")
            outShadowSize.set(appIcon.width, appIcon.height)
            outShadowTouchPoint.set(appIcon.width / 2, appIcon.height / 2)
        } else {
            // Multi-item shadows use the fixed shadow dimensions with a centred touch point; for
            // example, a 200x160 shadow is touched at 100,80.
            outShadowSize.set(multiSelectionWidth, multiSelectionHeight)
            outShadowTouchPoint.set(multiSelectionWidth / 2, multiSelectionHeight / 2)
        }
    }
}
