/*
 * Activity that hosts the launcher layout, drawing it edge to edge and giving its root either a
 * blur or a plain dim colour, depending on a floating feature flag. onCreate must inflate the
 * layout before initBlur looks up launcher_layout. New intents are handed to MainViewModel, which
 * is only created on first use.
 */
package com.samsung.knox.securefolder.launcher.view

import android.content.Intent
import android.os.Bundle
import android.view.SemBlurInfo
import android.view.semSetBlurInfo
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.common.wrapper.samsung.FloatingFeatureWrapper
import com.samsung.knox.securefolder.launcher.viewmodel.MainViewModel
import com.samsung.knox.securefolder.launcher.viewmodel.ViewModelFactory
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class LauncherActivityForDex: AppCompatActivity(), KoinComponent {

    /**
     * This is built through ViewModelFactory and scoped to this activity, so repeated accesses
     * return the same instance.
     */
    private val mainViewModel: MainViewModel by lazy {
        ViewModelProvider(this, ViewModelFactory()).get(MainViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.launcher_activity)
        // Content is laid out behind the system bars instead of being inset by them.
        initWindow()
        initBlur()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        mainViewModel.onNewIntent(intent)
    }

    private fun initWindow() {
        window.setDecorFitsSystemWindows(false)
    }

    private fun initBlur() {
        // The wrapper is fetched from Koin on each call rather than held as a field; initBlur runs
        // once per onCreate.
        val floatingFeatureWrapper = get<FloatingFeatureWrapper>()
        val is3DSurfaceAnimationAvailable: Boolean = floatingFeatureWrapper.getBoolean(
            "SEC_FLOATING_FEATURE_GRAPHICS_SUPPORT_3D_SURFACE_TRANSITION_FLAG"
        )

        // When the flag is set, the layout gets a blur of radius 150 over the folder background
        // colour. Otherwise it gets only the solid dim colour and shows no blur.
        if (is3DSurfaceAnimationAvailable) {
            val semBlurInfo = SemBlurInfo.Builder(0).run {
                setBackgroundColor(
                    resources.getColor(
                        R.color.folder_fragment_background,
                        theme
                    )
                )
                    .setRadius(150)
                    .build()
            }
            findViewById<ConstraintLayout>(R.id.launcher_layout).semSetBlurInfo(semBlurInfo)
        } else {
            findViewById<ConstraintLayout>(R.id.launcher_layout).setBackgroundColor(
                resources.getColor(R.color.launcher_dim_mass, theme)
            )
        }
    }
}
