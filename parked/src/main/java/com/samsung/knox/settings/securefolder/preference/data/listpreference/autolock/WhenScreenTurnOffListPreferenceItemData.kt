/*
 * Auto-lock list entry keyed by 0, with its title taken from a string resource.
 */
package com.samsung.knox.settings.securefolder.preference.data.listpreference.autolock

import android.content.Context
import com.samsung.knox.settings.securefolder.R

internal class WhenScreenTurnOffListPreferenceItemData : BaseAutoLockListPreferenceItemData() {
    /**
     * Declared var, so reassigning it changes both isChecked and the value that changeTimeout
     * receives.
     */
    override var timeoutKey: Int = 0

    override fun getTitle(context: Context): String = context.getString(R.string.when_screen_turns_off)

    private companion object
}
