/*
 * Binds one app tile in a RecyclerView grid, resizing its icon, label, check box and badge views
 * from shared resource values on every bind, because recycled views keep the sizes from their
 * previous app. bind() stores the app in the data binding and replaces any earlier drag-event
 * observer, so the badge icon's visibility follows the view model. Only in desktop mode, focus,
 * key and touch listeners pass selection, uninstall and quick-start actions to the same view
 * model. The owner drives the bounce animation and the check box through the public methods, and
 * the label is hidden while a bounce runs.
 */
package com.samsung.knox.launcher.view

import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.samsung.knox.common.model.App
import com.samsung.knox.common.util.ui.isSemDesktopModeEnabled
import com.samsung.knox.common.wrapper.android.ConfigurationWrapper
import com.samsung.knox.launcher.databinding.AppViewBinding
import com.samsung.knox.launcher.util.CommonResourceUtil
import com.samsung.knox.launcher.util.LauncherUtil
import com.samsung.knox.launcher.util.ext.isButtonSecondary
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * The binding's launcherViewModel and lifecycleOwner must already be set when bind() runs, or no
 * observer is attached and no smart tip is shown.
 */
class AppViewHolder(
    private val appViewBinding: AppViewBinding
) : RecyclerView.ViewHolder(appViewBinding.root), KoinComponent {

    /**
     * Hides the label when a bounce starts and shows it again when the animation reports its end,
     * so the label never moves with the bouncing tile.
     */
    private val animationListener = object : Animation.AnimationListener {
        override fun onAnimationEnd(animation: Animation) {
            appViewBinding.label.visibility = View.VISIBLE
        }

        override fun onAnimationRepeat(animation: Animation) {}

        override fun onAnimationStart(animation: Animation) {
            appViewBinding.label.visibility = View.GONE
        }
    }

    /**
     * Focusing a tile makes its app the view model's selected app, and losing focus leaves the
     * selection as it is.
     */
    private val onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
        val viewModel = appViewBinding.launcherViewModel
        val app = appViewBinding.app
        if (hasFocus && viewModel != null && app != null) {
            viewModel.setSelectedApp(app)
        }
    }

    /**
     * onUninstall() takes no app, so it acts on whatever the focus listener last selected.
     * Returning true consumes the key, while a plain D, any key-up event or a missing view model
     * falls through to false.
     */
    private val onKeyListener = View.OnKeyListener { v, keyCode, event ->
        val viewModel = appViewBinding.launcherViewModel

        if (event.action == KeyEvent.ACTION_DOWN && viewModel != null) {
            when (keyCode) {
                KeyEvent.KEYCODE_FORWARD_DEL -> {
                    viewModel.onUninstall()
                    return@OnKeyListener true
                }

                KeyEvent.KEYCODE_D -> {
                    if (event.isCtrlPressed) {
                        viewModel.onUninstall()
                        return@OnKeyListener true
                    }
                }
            }
        }

        return@OnKeyListener false
    }

    /**
     * Always returns false, so the touch still reaches the normal click and long-press handling
     * after any quick start.
     */
    private val onTouchListener = View.OnTouchListener { v, event ->
        val viewModel = appViewBinding.launcherViewModel
        val app = appViewBinding.app

        if (get<ConfigurationWrapper>().isSemDesktopModeEnabled()) {
            if (event.isButtonSecondary() && viewModel != null && app != null) {
                viewModel.startQuick(app)
            }
        }

        return@OnTouchListener false
    }

    /**
     * Keeps the observer from the last bind() so that rebinding a recycled holder removes it.
     * Without this, observers would pile up on the LiveData, each still updating this badge for an
     * earlier app.
     */
    private var dragEventObserver: Observer<Any?>? = null

    /**
     * The desktop-mode check runs once, at construction, so a holder created outside desktop mode
     * never gets these listeners.
     */
    init {
        if (get<ConfigurationWrapper>().isSemDesktopModeEnabled()) {
            appViewBinding.root.onFocusChangeListener = onFocusChangeListener
            appViewBinding.root.setOnKeyListener(onKeyListener)
            appViewBinding.root.setOnTouchListener(onTouchListener)
        }
    }

    /**
     * guidePercent values are fractions of the parent ConstraintLayout, while widths, heights and
     * text sizes are in pixels (text size is set with COMPLEX_UNIT_PX).
     */
    private fun initLayout() {
        val resources = get<CommonResourceUtil>()

        appViewBinding.appLayout.layoutParams.width = resources.appLayoutWidth
        appViewBinding.appLayout.layoutParams.height = resources.appLayoutHeight

        (appViewBinding.iconGuidelineHorizontal.layoutParams as ConstraintLayout.LayoutParams).guidePercent =
            resources.iconGuidelineHorizontal
        (appViewBinding.iconGuidelineVertical.layoutParams as ConstraintLayout.LayoutParams).guidePercent =
            resources.iconGuidelineVertical
        appViewBinding.icon.layoutParams.width = resources.iconWidth
        appViewBinding.icon.layoutParams.height = resources.iconHeight
        appViewBinding.badge.layoutParams.width = resources.iconWidth
        appViewBinding.badge.layoutParams.height = resources.iconHeight

        (appViewBinding.labelGuidelineHorizontal.layoutParams as ConstraintLayout.LayoutParams).guidePercent =
            resources.labelGuidelineHorizontal
        (appViewBinding.labelGuidelineVertical.layoutParams as ConstraintLayout.LayoutParams).guidePercent =
            resources.labelGuidelineVertical
        appViewBinding.labelLayout.layoutParams.width = resources.labelWidth
        appViewBinding.labelLayout.layoutParams.height = resources.labelHeight
        appViewBinding.labelLayout.setGravity(resources.labelGravity)
        appViewBinding.label.maxLines = resources.labelMaxLines
        appViewBinding.label.gravity = resources.labelGravity
        appViewBinding.label.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.labelTextSize
        )

        (appViewBinding.checkGuidelineHorizontal.layoutParams as ConstraintLayout.LayoutParams).guidePercent =
            resources.checkBoxGuidelineHorizontal
        (appViewBinding.checkGuidelineVertical.layoutParams as ConstraintLayout.LayoutParams).guidePercent =
            resources.checkBoxGuidelineVertical
        appViewBinding.check.layoutParams.width = resources.checkBoxWidth
        appViewBinding.check.layoutParams.height = resources.checkBoxHeight

        (appViewBinding.badgeNumberGuidelineHorizontal.layoutParams as ConstraintLayout.LayoutParams).guidePercent =
            resources.badgeNumberGuidelineHorizontal
        // Skipped when no app is bound. Through bind() the app is always set first, so this block
        // runs.
        appViewBinding.app?.let { app ->

            val badgeCountStr = if (app.badgeCount > 999) "999+" else app.badgeCount.toString()

            (appViewBinding.badgeNumberGuidelineVertical.layoutParams as ConstraintLayout.LayoutParams).run {
                val layoutParam = appViewBinding.badgeNumber.layoutParams

                // The string length picks the badge width and its guideline. "7" uses the X
                // values, "42" uses Xx, "999" uses Xxx, and "999+" falls to the else branch.
                when (badgeCountStr.length) {
                    1 -> {
                        guidePercent = resources.badgeNumberGuidelineVerticalX
                        layoutParam.width = resources.badgeNumberWidthX
                    }

                    2 -> {
                        guidePercent = resources.badgeNumberGuidelineVerticalXx
                        layoutParam.width = resources.badgeNumberWidthXx
                    }

                    3 -> {
                        guidePercent = resources.badgeNumberGuidelineVerticalXxx
                        layoutParam.width = resources.badgeNumberWidthXxx
                    }

                    else -> {
                        guidePercent = resources.badgeNumberGuidelineVerticalXxxx
                        layoutParam.width = resources.badgeNumberWidthXxxx
                    }
                }
                // Only the width depends on the digit count, and the height is the same for every
                // badge.
                layoutParam.height = resources.badgeNumberHeight
            }


            appViewBinding.badgeNumber.text = badgeCountStr
            appViewBinding.badgeNumber.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.badgeNumberTextSize
            )


            (appViewBinding.badgeDotGuidelineHorizontal.layoutParams as ConstraintLayout.LayoutParams).guidePercent =
                resources.badgeDotGuidelineHorizontal
            (appViewBinding.badgeDotGuidelineVertical.layoutParams as ConstraintLayout.LayoutParams).guidePercent =
                resources.badgeDotGuidelineVertical
            appViewBinding.badgeDot.layoutParams.width = resources.badgeDotWidth
            appViewBinding.badgeDot.layoutParams.height = resources.badgeDotHeight
        }
    }

    /**
     * The app is assigned first because both the observer below and initLayout() read it from the
     * binding.
     */
    fun bind(app: App) {
        appViewBinding.app = app
        val viewModel = appViewBinding.launcherViewModel
        val lifecycleOwner = appViewBinding.lifecycleOwner

        if (viewModel != null && lifecycleOwner != null) {
            dragEventObserver?.let { viewModel.dragEventLiveData.removeObserver(it) }
            // The observer ignores the emitted value and only recomputes badge visibility for the
            // app captured at bind time.
            val observer = Observer<Any?> {
                appViewBinding.badge.visibility = if (viewModel.isAppBadgeVisible(app)) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
            dragEventObserver = observer
            // LiveData delivers its current value, if it has one, once the owner is active. That
            // also sets the badge's starting state.
            viewModel.dragEventLiveData.observe(lifecycleOwner, observer)

            // For this package only, the smart tip waits until the root view has a non-zero
            // measured size. The listener removes itself before showing the tip, so each such
            // listener fires the tip at most once.
            if (app.packageName == "com.samsung.android.aliveprivacy") {
                // Show the smart tip once the view has been measured
                appViewBinding.root.apply {
                    viewTreeObserver.addOnGlobalLayoutListener(object :
                        ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            if (measuredWidth > 0 && measuredHeight > 0) {
                                this@apply.viewTreeObserver.removeOnGlobalLayoutListener(this)

                                viewModel.showSmartTip()
                            }
                        }
                    })
                }
            }
        }

        initLayout()
    }

    /**
     * TranslateAnimation takes offsets in pixels, so the tile moves down 15 px in portrait or 7 px
     * otherwise, over 300 ms.
     */
    fun startBounceAnimation() {
        val translate = if (get<LauncherUtil>().isOrientationPortrait) {
            15.0f
        } else {
            7.0f
        }

        val animation = TranslateAnimation(0.0f, 0.0f, 0.0f, translate).apply {
            duration = 300
            // With INFINITE repeats in REVERSE mode, the tile goes down and back up until
            // clearBounceAnimation() is called.
            repeatCount = Animation.INFINITE
            repeatMode = Animation.REVERSE
            setAnimationListener(animationListener)
        }

        appViewBinding.root.startAnimation(animation)
    }

    fun clearBounceAnimation() {
        appViewBinding.root.clearAnimation()
    }

    /**
     * Returns the label view itself, so callers can read or change it directly.
     */
    fun getLabelView(): View {
        return appViewBinding.label
    }

    /**
     * Sets the check box state directly and does not change the bound app.
     */
    fun setCheckBox(checked: Boolean) {
        appViewBinding.check.isChecked = checked
    }
}
