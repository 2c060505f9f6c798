/*
 * Left-button states, each with a label resource and enabled flag; GONE has none (-1).
 */
package com.samsung.knox.securefolder.provisioning.setup.util

import com.samsung.knox.securefolder.provisioning.R

enum class LeftButtonMode(
    val textResId: Int,
    val enabled: Boolean,
) {
    CANCEL(R.string.cancel, true),
    RETRY(R.string.retry, true),
    GONE(-1, false),
}
