/*
 * Computes a bottom footer offset from the system-bar inset and resource dimensions, and keeps one
 * lazily created, colored spacer view whose height can be set at once or animated. Callers can
 * pass the offset from getFooterOffset to setHeightAnimated; each new call cancels a running
 * animation before reading the current height.
 */
package app.picker

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.FrameLayout

import com.samsung.knox.securefolder.R

class BottomSpacer(val context: Context) {

    val backgroundColor =
        context.getColor(R.color.picker_app_list_subheader_background_color)
    var spacerView: View? = null
    var heightAnimator: ValueAnimator? = null

    fun getFooterOffset(orientation: Int, visible: Boolean): Int {
        val searchHeight = if (visible) {
            context.resources.getDimensionPixelSize(R.dimen.sesl_search_view_bottom_preferred_height)
        } else {
            0
        }

        // Only landscape without search uses the separate dimension. For example, portrait with
        // search visible gives inset plus search height plus the default offset.
        val orientationOffset = if (orientation == Configuration.ORIENTATION_LANDSCAPE && !visible) {
            context.resources.getDimensionPixelSize(
                R.dimen.picker_app_selected_layout_landscape_bottom_footer_offset_without_search
            )
        } else {
            context.resources.getDimensionPixelSize(R.dimen.picker_app_selected_layout_bottom_footer_offset)
        }

        return getSystemBarsBottomInset() + searchHeight + orientationOffset
    }

    fun getSystemBarsBottomInset(): Int {
        return (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
            .currentWindowMetrics
            .windowInsets
            .getInsets(WindowInsets.Type.systemBars())
            .bottom
    }

    fun getSpacerView(): View {
        // Created on the first call; later calls return the same instance.
        if (spacerView == null) {
            spacerView = View(context).apply { setBackgroundColor(backgroundColor) }
        }
        return spacerView!!
    }

    fun setHeightAnimated(view: View, targetHeight: Int, animate: Boolean) {
        // Cancelling leaves the height at its last animated value, which then becomes
        // currentHeight below.
        heightAnimator?.takeIf { it.isRunning }?.cancel()

        // A view without params gets new ones already at targetHeight, so the equality check below
        // returns and nothing animates.
        val layoutParams = view.layoutParams ?: FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            targetHeight
        ).also { view.layoutParams = it }

        val currentHeight = layoutParams.height
        if (currentHeight == targetHeight) return

        if (!animate) {
            layoutParams.height = targetHeight
            view.layoutParams = layoutParams
            return
        }

        ValueAnimator.ofInt(currentHeight, targetHeight).apply {
            addUpdateListener(HeightUpdateListener(view))
            start()
        }.also { heightAnimator = it }
    }

    private companion object {
        class HeightUpdateListener(private val view: View) : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                val height = animation.animatedValue as Int
                // Reassigning layoutParams makes the view lay out again, so each frame's height
                // takes effect.
                view.layoutParams = view.layoutParams.apply { this.height = height }
            }
        }
    }
}
