/*
 * Pairs each right button state with its label resource and enabled flag; OK alone takes its label
 * from the platform.
 */
package com.samsung.knox.securefolder.provisioning.setup.util

import com.samsung.knox.securefolder.provisioning.R

enum class RightButtonMode(val textResId: Int, val enabled: Boolean) {
    CONTINUE(R.string.continue_text, true),
    CONTINUE_DISABLED(R.string.continue_text, false),
    CONFIRM(R.string.confirm, true),
    CONFIRM_DISABLED(R.string.confirm, false),
    OK(android.R.string.ok, true),
}
