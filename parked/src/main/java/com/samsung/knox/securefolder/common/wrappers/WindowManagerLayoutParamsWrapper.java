/*
 * Passes enter-dim duration and extension flag changes straight through to the matching sem
 * methods of a WindowManager.LayoutParams; callers can pass
 * EXTENSION_FLAG_CHANGE_DIM_EFFECT_TO_BLUR to the add and clear methods.
 */
package com.samsung.knox.securefolder.common.wrappers;

import android.view.WindowManager;

public class WindowManagerLayoutParamsWrapper {

    public static final int EXTENSION_FLAG_CHANGE_DIM_EFFECT_TO_BLUR = 0x40;

    public static void setEnterDimDuration(WindowManager.LayoutParams lp, long value) {
        lp.semSetEnterDimDuration(value);
    }

    public static void addExtensionFlags(WindowManager.LayoutParams lp, int flags) {
        lp.semAddExtensionFlags(flags);
    }

    public static void clearExtensionFlags(WindowManager.LayoutParams lp, int flags) {
        lp.semClearExtensionFlags(flags);
    }
}
