/*
 * Auto-lock choice keyed 0, titled from a string resource; it shows checked when the current
 * timeout is 0.
 */
package com.samsung.knox.securefolder.settings.preference.data.listpreference.autolock

import android.content.Context
import com.samsung.knox.securefolder.settings.R

class WhenScreenTurnOffListPreferenceItemData : BaseAutoLockListPreferenceItemData() {

    override val timeoutKey = TIMEOUT

    companion object {
        private const val TIMEOUT = 0
    }

    override fun getTitle(context: Context): String = context.getString(R.string.when_screen_turns_off)
}
