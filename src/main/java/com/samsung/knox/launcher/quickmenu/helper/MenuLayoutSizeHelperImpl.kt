/*
 * Scales quick menu dimensions and view trees to the current screen. Each size is multiplied by
 * two factors. The first is the smallest screen width in dp divided by a reference width chosen by
 * display type. The second is a fixed tablet factor. rearrangeLayoutSize walks a view tree
 * depth-first: it replaces each view's LinearLayout params with scaled copies, scales TextView
 * text by the device factor only, and then recurses into the children. getDimension applies the
 * same two factors to a single dimension resource.
 */
package com.samsung.knox.launcher.quickmenu.helper

import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.children

import com.samsung.knox.securefolder.launcher.model.DisplayType
import com.samsung.knox.securefolder.common.util.DeviceUtil

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class MenuLayoutSizeHelperImpl(private val resources: Resources) :
    MenuLayoutSizeHelper, KoinComponent {

    /**
     * In the tablet, increase the ratio by 1.2
     */
    private val ratioForDevice: Float by lazy { if (get<DeviceUtil>().isTablet()) 1.2f else 1.0f }

    /**
     * - Calculate the ratio of the layout for the device.
     * - The ratio of the Fold main display is calculated based on 674dp.
     * - The ratio of the tablet is calculated based on 800dp.
     * - Other devices are calculated based on 360dp.
     */
    private val ratioForFixedLayoutSize: Float
        get() = (resources.configuration.smallestScreenWidthDp.toFloat() / getRatioCriterion())

    private fun getRatioCriterion(): Int {
        return when(get<DeviceUtil>().getDisplayType()) {
            DisplayType.FOLD_MAIN -> RATIO_CRITERION_674dp
            DisplayType.TABLET -> RATIO_CRITERION_800dp
            else -> RATIO_CRITERION_360dp
        }
    }

    /**
     * Scaling multiplies the view's current values, so calling this twice on the same tree
     * compounds the scaling. Every view in the tree must have LinearLayout.LayoutParams, or the
     * cast in updatedLayoutParams throws.
     */
    override fun rearrangeLayoutSize(root: View) {
        root.updatedLayoutParams()
        root.updateTextView()
        root.updateChildren()
    }

    override fun getDimension(dimenId: Int): Float {
        return resources.getDimension(dimenId) * ratioForFixedLayoutSize * ratioForDevice
    }

    private fun View.updatedLayoutParams() {
        // The copy constructor used here carries over only width and height. Margins, weight and
        // gravity are copied explicitly below from the old params.
        val newLayoutParams = LinearLayout.LayoutParams(layoutParams)

        val currentLayoutParams = layoutParams as LinearLayout.LayoutParams
        newLayoutParams.apply {
            width = currentLayoutParams.width.getQuickMenuSize()
            height = currentLayoutParams.height.getQuickMenuSize()
            marginStart = currentLayoutParams.marginStart.getQuickMenuSize()
            marginEnd = currentLayoutParams.marginEnd.getQuickMenuSize()
            leftMargin = currentLayoutParams.leftMargin.getQuickMenuSize()
            rightMargin = currentLayoutParams.rightMargin.getQuickMenuSize()
            topMargin = currentLayoutParams.topMargin.getQuickMenuSize()
            bottomMargin = currentLayoutParams.bottomMargin.getQuickMenuSize()
            weight = currentLayoutParams.weight
            gravity = currentLayoutParams.gravity
        }

        layoutParams = newLayoutParams
    }

    private fun View.updateTextView() {
        if (this !is TextView) return
        // textSize is in pixels, so it is set back as COMPLEX_UNIT_PX. It is scaled only by the
        // device factor, not by the screen-width ratio.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getUpdateTextSize(textSize))
    }

    private fun View.updateChildren() {
        if (this !is ViewGroup) return
        // Each child goes through the full rearrangeLayoutSize path, which in turn recurses into
        // that child's own children.
        children.forEach { rearrangeLayoutSize(it) }
    }

    /** Only positive sizes are scaled; MATCH_PARENT, WRAP_CONTENT and zero are kept. */
    private fun Int.getQuickMenuSize(): Int {
        return if (this > 0) getUpdateLayoutSize(this) else this
    }

    private fun getUpdateLayoutSize(size: Int): Int {
        // The result is truncated toward zero by toInt. For example, on a tablet whose smallest
        // width is 800dp, 50px × 1.0 × 1.2 becomes 60.
        return (size * ratioForFixedLayoutSize * ratioForDevice).toInt()
    }

    private fun getUpdateTextSize(size: Float): Float {
        return size * ratioForDevice
    }

    companion object {
        private const val RATIO_CRITERION_360dp = 360
        private const val RATIO_CRITERION_674dp = 674
        private const val RATIO_CRITERION_800dp = 800
    }
}
