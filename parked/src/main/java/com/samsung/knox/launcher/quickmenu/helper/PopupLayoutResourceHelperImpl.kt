/*
 * Chooses how the quick menu popup is styled, based on whether the 3D surface transition floating
 * feature flag is set. Without the flag, the mass-model drawables are used and no blur is applied.
 * With it, the regular drawables are used, together with a blur built from resource values. The
 * flag is read once through Koin and cached, so every getter gives a matching answer for the
 * object's lifetime.
 */
package com.samsung.knox.launcher.quickmenu.helper

import android.content.res.Resources
import android.view.SemBlurInfo

import com.samsung.knox.common.wrapper.android.FloatingFeatureWrapper
import com.samsung.knox.launcher.R
import com.samsung.knox.launcher.wrapper.SemBlurInfoWrapper

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class PopupLayoutResourceHelperImpl : PopupLayoutResourceHelper, KoinComponent {

    private val resources: Resources by inject()

    private val semBlurInfoWrapper: SemBlurInfoWrapper by inject()

    /** True when the device doesn't support 3D surface transition */
    private val isMassModel: Boolean by lazy {
        // Evaluated lazily on first access and never re-read, so a later change to the feature
        // value is not picked up by this instance.
        !get<FloatingFeatureWrapper>().getBoolean(
            "SEC_FLOATING_FEATURE_GRAPHICS_SUPPORT_3D_SURFACE_TRANSITION_FLAG"
        )
    }

    override fun getBlurInfo(): SemBlurInfo?  {
        // A null result means no blur. Otherwise a new SemBlurInfo is built on every call, with
        // radius and corner radius taken from resources at call time.
        return if (isMassModel) {
            null
        } else {
            semBlurInfoWrapper.getSemBlurInfoBuilder(0).apply {
                setRadius(resources.getInteger(R.integer.quick_menu_blur_radius))
                setBackgroundCornerRadius(resources.getDimension(R.dimen.quick_layout_corner_radius))
            }.build()
        }
    }

    override fun getContentBackgroundResourceId(): Int {
        return if (isMassModel) R.drawable.quick_menu_mass_background
        else R.drawable.quick_menu_background
    }

    override fun getTitleBackgroundResourceId(): Int {
        return if (isMassModel) R.drawable.quick_menu_title_mass_background
        else R.drawable.quick_menu_title_background
    }

    override fun getDownTriangleResourceId(): Int {
        return if (isMassModel) R.drawable.quick_menu_down_triangle_mass
        else R.drawable.quick_menu_down_triangle
    }
    override fun getUpTriangleResourceId(): Int {
        return if (isMassModel) R.drawable.quick_menu_up_triangle_mass
        else R.drawable.quick_menu_up_triangle
    }
}
