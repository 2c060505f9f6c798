/*
 * Works out how many pixels to inset each window edge from nullable WindowInsets. It combines
 * navigation bar, status bar and display cutout values read through the injected
 * WindowInsetsWrapper. Each public getter calls private fetchers, which return an all-zero Insets
 * when the insets are null, so every getter then returns 0. Left and right add the navigation bar
 * and cutout sides, top takes either the status bar or the cutout, and bottom uses the navigation
 * bar alone.
 */
package com.samsung.knox.launcher.util

import android.view.WindowInsets
import com.samsung.knox.common.util.device.DeviceUtil
import com.samsung.knox.launcher.model.Insets
import com.samsung.knox.launcher.wrapper.WindowInsetsWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class WindowInsetsHelperImpl : WindowInsetsHelper, KoinComponent {

    private val windowInsetsWrapper by inject<WindowInsetsWrapper>()
    /**
     * Resolved on the first cutout lookup and then fixed; on tablets the cutout always counts as
     * zero.
     */
    private val isSupportDisplayCutout by lazy { !get<DeviceUtil>().isTablet }

    private val defaultValue = Insets(0, 0, 0, 0)

    private fun getDisplayCutout(insets: WindowInsets?): Insets {
        return if (insets == null) {
            defaultValue
        } else if (!isSupportDisplayCutout) {
            defaultValue
        } else {
            windowInsetsWrapper.getDisplayCutout(insets)
        }
    }

    private fun getNavigationBars(insets: WindowInsets?): Insets {
        return if (insets == null) {
            defaultValue
        } else {
            windowInsetsWrapper.getNavigationBars(insets)
        }
    }

    private fun getStatusBars(insets: WindowInsets?): Insets {
        return if (insets == null) {
            defaultValue
        } else {
            windowInsetsWrapper.getStatusBars(insets)
        }
    }

    override fun getLeftInset(insets: WindowInsets?): Int {
        val navigationBars = getNavigationBars(insets)
        val displayCutout = getDisplayCutout(insets)

        return navigationBars.left + displayCutout.left
    }

    override fun getRightInset(insets: WindowInsets?): Int {
        val navigationBars = getNavigationBars(insets)
        val displayCutout = getDisplayCutout(insets)

        return navigationBars.right + displayCutout.right
    }

    override fun getTopInset(insets: WindowInsets?): Int {
        val statusBars = getStatusBars(insets)
        val displayCutout = getDisplayCutout(insets)

        // A nonzero status bar top wins, otherwise the cutout top is used: status 0 with cutout 90
        // gives 90, and status 72 with cutout 90 gives 72.
        return if (statusBars.top == 0) {
            displayCutout.top
        } else {
            statusBars.top
        }
    }

    override fun getBottomInset(insets: WindowInsets?): Int {
        val navigationBars = getNavigationBars(insets)

        return navigationBars.bottom
    }
}
