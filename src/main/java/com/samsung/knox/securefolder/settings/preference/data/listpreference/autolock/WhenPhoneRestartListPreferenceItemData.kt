/*
 * Auto-lock choice keyed -1, titled from a string resource, so unlike the timed entries it needs
 * no string helper.
 */
package com.samsung.knox.securefolder.settings.preference.data.listpreference.autolock

import android.content.Context
import com.samsung.knox.securefolder.settings.R

class WhenPhoneRestartListPreferenceItemData : BaseAutoLockListPreferenceItemData() {

    override val timeoutKey = TIMEOUT

    companion object {
        private const val TIMEOUT = -1
    }

    override fun getTitle(context: Context): String = context.getString(R.string.when_phone_restarts)
}
