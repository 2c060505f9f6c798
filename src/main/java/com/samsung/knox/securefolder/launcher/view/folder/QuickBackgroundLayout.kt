/*
 * Builds the background frame of a quick-options popup from three parts: an inflated panel, the
 * supplied QuickLayout, and a triangular arrow. The arrow points either down from below the panel
 * or up from above it. All sizing happens once in the constructor, using dimensions scaled by
 * folderUtil.convertForQuick. isArrowDown picks which of two child arrangements is used, and it
 * also sets the arrow's direction and colour. A device floating-feature flag decides whether the
 * panel gets a platform blur or a plain drawable background.
 */
package com.samsung.knox.securefolder.launcher.view.folder

import android.content.Context
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.Shape
import android.view.SemBlurInfo
import android.view.semSetBlurInfo
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.graphics.ColorUtils
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.common.wrapper.samsung.FloatingFeatureWrapper
import com.samsung.knox.securefolder.launcher.util.FolderUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class QuickBackgroundLayout(
    context: Context,
    quickLayout: QuickLayout,
    arrowViewMarginStart: Int,
    private val isArrowDown: Boolean
) :
    FrameLayout(context), KoinComponent {

    private val quickLayoutWidth: Int
    private val quickLayoutHeight: Int
    private val arrowViewWidth: Int
    private val arrowViewHeight: Int

    private val folderUtil: FolderUtil by inject()

    /**
     * The four sizes must be filled before getArrowView runs below, because it shapes the triangle
     * from arrowViewWidth and arrowViewHeight.
     */
    init {
        quickLayoutWidth = folderUtil.convertForQuick(resources, R.dimen.quick_layout_width)
        quickLayoutHeight = folderUtil.convertForQuick(resources, R.dimen.quick_layout_height)
        arrowViewWidth = folderUtil.convertForQuick(resources, R.dimen.quick_arrow_width)
        arrowViewHeight = folderUtil.convertForQuick(resources, R.dimen.quick_arrow_height)

        inflate(context, R.layout.launcher_quick_background_view, this)

        val layout = findViewById<LinearLayout>(R.id.quickoption_background)

        // Both variables refer to the same params object of the inflated panel, so width and
        // height are set on one instance.
        val quickOptionsBackgroundParams = layout.layoutParams
        quickOptionsBackgroundParams.width =
            folderUtil.convertForQuick(resources, R.dimen.quick_layout_width)
        val quickOptionsBackgroundInParams = layout.layoutParams
        quickOptionsBackgroundInParams.height =
            folderUtil.convertForQuick(resources, R.dimen.quick_layout_height)
        val quickOptionsInLayout = findViewById<ViewGroup>(R.id.quickoption_in_layout)

        val arrowView = getArrowView()

        if (isArrowDown) {
            // When the arrow points down, the popup content is added first and the arrow after it.
            // The arrow is pushed down by the panel height so it sits just beneath the panel, and
            // as the later child it draws on top.
            addView(quickLayout)
            val arrowViewDownParams = LayoutParams(arrowViewWidth, arrowViewHeight)
            arrowViewDownParams.topMargin = quickLayoutHeight
            arrowViewDownParams.marginStart = arrowViewMarginStart
            addView(arrowView, arrowViewDownParams)
        } else {

            // When the arrow points up, the panel, its inner layout and the popup content are each
            // pushed down by the arrow height. That leaves the top strip for the arrow at the
            // given start margin. The cast requires the panel's params to be FrameLayout params so
            // topMargin can be set.
            val quickOptionsBackgroundParams = layout.layoutParams as LayoutParams
            quickOptionsBackgroundParams.topMargin = arrowViewHeight
            layout.layoutParams = quickOptionsBackgroundParams
            val quickOptionsBackgroundInUpParams =
                LayoutParams(quickLayoutWidth, quickLayoutHeight)
            quickOptionsBackgroundInUpParams.topMargin = arrowViewHeight

            quickOptionsInLayout?.layoutParams = quickOptionsBackgroundInUpParams

            val arrowViewUpParams = LayoutParams(arrowViewWidth, arrowViewHeight)
            arrowViewUpParams.marginStart = arrowViewMarginStart
            addView(arrowView, arrowViewUpParams)
            val quickLayoutUpParams = LayoutParams(quickLayoutWidth, quickLayoutHeight)
            quickLayoutUpParams.topMargin = arrowViewHeight
            addView(quickLayout, quickLayoutUpParams)
        }

        val floatingFeature: FloatingFeatureWrapper = get()
        // When the flag is set, the panel gets a SemBlurInfo with a background colour, a radius
        // and rounded corners; otherwise it gets a static drawable.
        if (floatingFeature.getBoolean("SEC_FLOATING_FEATURE_GRAPHICS_SUPPORT_3D_SURFACE_TRANSITION_FLAG")) {
            val blur = SemBlurInfo.Builder(0)
            blur.setBackgroundColor(
                resources.getColor(
                    R.color.quick_option_popup_no_blur_bg_color_flagship,
                    context.theme
                )
            )
            blur.setRadius(100)
            blur.setBackgroundCornerRadius(resources.getDimension(R.dimen.quick_layout_corner_radius))
            layout.semSetBlurInfo(blur.build())
        } else {
            layout.background = resources.getDrawable(R.drawable.quick_background_mass, context.theme)
        }
    }

    private fun getArrowView(): View {
        val arrowShape: Shape =
            TriangleShape.create(arrowViewWidth.toFloat(), arrowViewHeight.toFloat(), isArrowDown)
        val arrowDrawable = ShapeDrawable(arrowShape)
        // The downward arrow uses the popup colour. The upward one composites the child colour
        // over the popup colour, since ColorUtils.compositeColors takes the foreground first.
        arrowDrawable.paint.color = if (isArrowDown) {
            resources.getColor(R.color.quick_option_popup_bg_color, null)
        } else {
            ColorUtils.compositeColors(
                resources.getColor(R.color.quick_option_child_bg_color, null),
                resources.getColor(R.color.quick_option_popup_bg_color, null)
            )
        }
        val arrowView = View(context)
        arrowView.background = arrowDrawable

        return arrowView
    }
}
