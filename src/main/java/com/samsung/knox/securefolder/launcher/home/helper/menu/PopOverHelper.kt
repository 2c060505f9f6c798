package com.samsung.knox.securefolder.launcher.home.helper.menu

import android.app.ActivityOptions

/**
 * Helper to create popover options.
 */
interface PopOverHelper {

    /**
     * Creates popover options.
     *
     * @return a new [ActivityOptions] for PopOver
     */
    fun makePopoverBundle(): ActivityOptions
}
