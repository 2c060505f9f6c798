/*
 * Holds one app cell of a folder grid: it binds an App, sets its check box and runs a bounce
 * animation that hides the label while it plays. When FolderUtil reports desktop mode at
 * construction, the root view also gets focus, key and touch listeners that act through the bound
 * MainViewModel. Focus selects the app, Ctrl+D or forward-delete uninstalls, and a
 * secondary-button touch starts a quick action. Helpers come from Koin at each use.
 */
package com.samsung.knox.securefolder.launcher.view.folder

import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import androidx.recyclerview.widget.RecyclerView
import com.samsung.knox.securefolder.common.wrapper.android.ConfigurationWrapper
import com.samsung.knox.securefolder.databinding.LauncherAppViewBinding
import com.samsung.knox.securefolder.launcher.model.App
import com.samsung.knox.securefolder.launcher.util.FolderUtil
import com.samsung.knox.securefolder.launcher.util.isButtonSecondary
import com.samsung.knox.securefolder.launcher.util.isSemDesktopModeEnabled
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class AppViewHolder(private val appViewBinding: LauncherAppViewBinding) : RecyclerView.ViewHolder(appViewBinding.root), KoinComponent {

    // Desktop Mode
    private val onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
        val mainViewModel = appViewBinding.mainViewModel
        val app = appViewBinding.app
        // Only gaining focus changes the selection; losing focus leaves the last selected app in
        // place.
        if (hasFocus && mainViewModel != null && app != null) {
            mainViewModel.selectedApp = app
        }
    }

    // Desktop Mode
    private val onKeyListener = View.OnKeyListener { _, keyCode: Int, event: KeyEvent ->
        val mainViewModel = appViewBinding.mainViewModel
        var consumed = false
        if (event.action == KeyEvent.ACTION_DOWN && mainViewModel != null) {
            when (keyCode) {
                // D without Ctrl is not consumed, so it reaches other handlers.
                KeyEvent.KEYCODE_D -> {
                    if (event.isCtrlPressed) {
                        mainViewModel.onUninstall()
                        consumed = true
                    }
                }
                KeyEvent.KEYCODE_FORWARD_DEL -> {
                    mainViewModel.onUninstall()
                    consumed = true
                }
            }
        }
        // True only after an uninstall was requested; every other key or action goes on to normal
        // handling.
        consumed
    }

    // Desktop Mode
    private val onTouchListener = View.OnTouchListener { view: View, event: MotionEvent ->
        val configurationWrapper: ConfigurationWrapper = get()
        if (configurationWrapper.isSemDesktopModeEnabled) {
            if (event.isButtonSecondary()) {
                val mainViewModel = appViewBinding.mainViewModel
                val app = appViewBinding.app
                if (mainViewModel != null && app != null) {
                    mainViewModel.startQuick(app)
                }
            }
        }
        // Always false, so the view still handles the touch after the quick action starts.
        false
    }

    init {
        // Desktop Mode
        val folderUtil: FolderUtil = get()
        // Checked once per holder, so a holder created outside desktop mode never gets these
        // listeners.
        if (folderUtil.isDesktopModeEnabled) {
            appViewBinding.root.onFocusChangeListener = onFocusChangeListener
            appViewBinding.root.setOnKeyListener(onKeyListener)
            appViewBinding.root.setOnTouchListener(onTouchListener)
        }
    }

    /**
     * Null until bind has been called on this holder.
     */
    val app: App?
        get() = appViewBinding.app

    fun bind(app: App) {
        appViewBinding.app = app
    }

    fun setCheckBox(checked: Boolean) {
        appViewBinding.check.isChecked = checked
    }

    fun startBounceAnimation() {
        val folderUtil: FolderUtil = get()
        // The cell moves downward 15 px in portrait or 7 px otherwise, then back.
        val from = if (folderUtil.isOrientationPortrait) 15.0F else 7.0F
        appViewBinding.root.startAnimation(
            TranslateAnimation(0.0F, 0.0F, 0.0F, from)
                .apply {
                    duration = 300
                    // With infinite reverse repeats, each 300 ms leg alternates down and up until
                    // clearBounceAnimation stops it.
                    repeatCount = Animation.INFINITE
                    repeatMode = Animation.REVERSE
                    setAnimationListener(animationListener)
                }
        )
    }

    /**
     * The label is hidden while the bounce runs and shown again when the animation ends.
     * onAnimationRepeat does nothing, so repeats leave it hidden.
     */
    val animationListener: Animation.AnimationListener =
        object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                appViewBinding.label.visibility = View.GONE
            }

            override fun onAnimationEnd(animation: Animation) {
                appViewBinding.label.visibility = View.VISIBLE
            }

            override fun onAnimationRepeat(animation: Animation) {}
        }

    fun clearBounceAnimation() {
        // Clears whatever animation is on the root view, not only the bounce.
        appViewBinding.root.clearAnimation()
    }

    fun getLabelView(): View {
        return appViewBinding.label
    }
}
