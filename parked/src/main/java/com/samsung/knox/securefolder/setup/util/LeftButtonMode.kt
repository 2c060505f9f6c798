/*
 * Pairs each left button state with its label and enabled flag; GONE has no label and uses -1.
 */
package com.samsung.knox.securefolder.setup.util

import androidx.annotation.StringRes

import com.samsung.knox.securefolder.R

enum class LeftButtonMode(@StringRes val textResId: Int, val enabled: Boolean) {
    CANCEL(R.string.cancel, true),
    CANCEL_DISABLED(R.string.cancel, false),
    RETRY(R.string.retry, true),
    RETRY_DISABLED(R.string.retry, false),
    GONE(-1, false)
}
