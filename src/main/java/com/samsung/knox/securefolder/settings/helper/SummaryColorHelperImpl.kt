/*
 * Returns the normal summary color resource when enabled and the dim one when disabled.
 */
package com.samsung.knox.securefolder.settings.helper

import com.samsung.knox.securefolder.settings.R

class SummaryColorHelperImpl : SummaryColorHelper {

    override fun getSummaryColorResourceId(isEnabled: Boolean): Int{
        return if (isEnabled) R.color.preference_summary_color else R.color.preference_summary_dim_color
    }
}
