/*
 * Returns the normal summary color resource when enabled and the dim one otherwise, so disabled
 * preferences show muted summaries.
 */
package com.samsung.knox.settings.securefolder.helper

import com.samsung.knox.settings.securefolder.R

class SummaryColorHelperImpl : SummaryColorHelper {

    override fun getSummaryColorResourceId(isEnabled: Boolean): Int {
        return if (isEnabled) {
            R.color.preference_summary_color
        } else {
            R.color.preference_summary_dim_color
        }
    }
}
