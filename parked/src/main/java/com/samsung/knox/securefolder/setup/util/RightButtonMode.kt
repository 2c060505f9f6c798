package com.samsung.knox.securefolder.setup.util

import com.samsung.knox.securefolder.R

// Label and enabled state of the right button.
enum class RightButtonMode(val textResId: Int, val enabled: Boolean) {
    /**
     * Each _DISABLED mode keeps the same label and only turns the button off.
     */
    CONTINUE(R.string.continue_text, true),
    CONTINUE_DISABLED(R.string.continue_text, false),
    CONFIRM(R.string.confirm, true),
    CONFIRM_DISABLED(R.string.confirm, false),
    /**
     * Uses the platform's own OK string, not an app resource.
     */
    OK(android.R.string.ok, true);
}
