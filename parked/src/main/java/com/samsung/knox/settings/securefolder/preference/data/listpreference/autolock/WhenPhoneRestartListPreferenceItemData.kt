/*
 * Auto-lock list entry keyed by -1, titled from the when_phone_restarts string resource rather
 * than by AutoLockStringHelper.
 */
package com.samsung.knox.settings.securefolder.preference.data.listpreference.autolock

import android.content.Context
import com.samsung.knox.settings.securefolder.R

internal class WhenPhoneRestartListPreferenceItemData : BaseAutoLockListPreferenceItemData() {

    override val timeoutKey: Int = -1
    override fun getTitle(context: Context): String = context.getString(R.string.when_phone_restarts)

    private companion object
}
