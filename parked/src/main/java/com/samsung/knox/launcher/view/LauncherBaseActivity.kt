/*
 * Base activity for launcher screens that prepares a see-through window, a blurred or dimmed
 * background, the screen orientation and the activity's LauncherViewModel. onCreate runs in a
 * fixed order: it logs, sets orientation from HomeUtil unless desktop mode is on, initializes the
 * view model grid, then configures the window and background, and finally locks desktop mode to
 * portrait. Later, onNewIntent forwards a select-app intent's app id to the same view model, and
 * onResume refreshes the grid info through LauncherUtil.
 */
package com.samsung.knox.launcher.view

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.PixelFormat
import android.os.Bundle
import android.view.SemBlurInfo

import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.util.ui.isNightMode
import com.samsung.knox.common.util.ui.isSemDesktopModeEnabled
import com.samsung.knox.common.wrapper.android.ConfigurationWrapper
import com.samsung.knox.launcher.R
import com.samsung.knox.launcher.util.HomeUtil
import com.samsung.knox.launcher.util.LauncherUtil
import com.samsung.knox.launcher.viewmodel.LauncherViewModel

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

abstract class LauncherBaseActivity : AppCompatActivity(), KoinComponent {

    companion object {}

    /**
     * javaClass is the runtime class, so each subclass logs under its own simple name rather than
     * this base name.
     */
    val tag: String = javaClass.simpleName

    /**
     * Resolved through Koin with the "applicationHistory" qualifier, so it receives that specific
     * named History binding.
     */
    val history: History by inject(named("applicationHistory"))

    /**
     * Scoped to this activity; LauncherRecyclerView gets it through ViewModelProvider on its
     * FragmentActivity context, which yields this same instance when the view is hosted here.
     */
    private val launcherViewModel: LauncherViewModel by viewModels()

    private val launcherUtil: LauncherUtil by inject()

    private fun initBlur() {
        // When the feature flag is set, the decor view gets a SemBlurInfo blur with radius 150
        // over the folder background color; otherwise it falls back to a flat dim color with no
        // blur.
        if (getFloatingFeatureWrapper().getBoolean("SEC_FLOATING_FEATURE_GRAPHICS_SUPPORT_3D_SURFACE_TRANSITION_FLAG")) {
            val builder = SemBlurInfo.Builder(0)
                .setBackgroundColor(
                    resources.getColor(
                        R.color.folder_fragment_background,
                        theme
                    )
                )
                .setRadius(150)
            builder.apply {
                // Night mode uses a darker color curve for the blurred background
                if (isNightMode(get<ConfigurationWrapper>())) {
                    builder.setColorCurve(
                        0f,
                        8f,
                        0f,
                        255f,
                        2f,
                        132f
                    )
                } else {
                    builder.setColorCurve(
                        0f,
                        5f,
                        0f,
                        255f,
                        1f,
                        192f
                    )
                }
            }
            window.decorView.semSetBlurInfo(builder.build())
        } else {
            window.decorView.setBackgroundColor(
                resources.getColor(
                    R.color.launcher_dim_mass,
                    theme
                )
            )
        }
    }

    private fun initWindow() {
        // A transparent pixel format lets whatever lies behind the window show through the blurred
        // or dimmed background.
        window.attributes.format = PixelFormat.TRANSPARENT
        // The decor fits the system windows only in desktop mode; elsewhere content is laid out
        // behind the system bars.
        window.setDecorFitsSystemWindows(
            isSemDesktopModeEnabled(get<ConfigurationWrapper>())
        )
    }

    /**
     * Returns early in desktop mode, so the HomeUtil orientation rule applies only outside it;
     * onCreate then forces portrait for desktop mode.
     */
    private fun onCreateForNotDex() {
        if (isSemDesktopModeEnabled(get<ConfigurationWrapper>())) {
            return
        }

        updateRequestedOrientation()
    }

    private fun startSelectionMode(intent: Intent?) {
        if (intent == null) {
            return
        }

        if (intent.action != "com.samsung.knox.launcher.view.SELECT_APP_ACTION") {
            return
        }

        // A missing extra yields -1, which is still passed to onSelect unchanged.
        val appId = intent.getIntExtra("selected_app_id", -1)
        launcherViewModel.onSelect(appId)
    }

    private fun updateRequestedOrientation() {
        requestedOrientation = if (get<HomeUtil>()
                .isOnlyPortraitMode()
        ) {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            ActivityInfo.SCREEN_ORIENTATION_USER
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        history.i(tag, "onCreate")
        onCreateForNotDex()
        launcherViewModel.initGrid()
        initWindow()
        initBlur()

        // Runs after onCreateForNotDex skipped orientation in desktop mode, so desktop mode always
        // ends with portrait requested.
        if (isSemDesktopModeEnabled(get<ConfigurationWrapper>())) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        startSelectionMode(intent)
    }

    override fun onResume() {
        super.onResume()
        launcherUtil.initGridInfo()
    }
}
