/*
 * One auto-lock choice: the base class matches its key against the current timeout and applies the
 * key when picked, and the title comes from the description helper.
 */
package com.samsung.knox.securefolder.settings.preference.data.listpreference.autolock

import android.content.Context
import com.samsung.knox.securefolder.settings.helper.AutoLockStringHelper
import org.koin.core.component.inject

class After10MinutesListPreferenceItemData : BaseAutoLockListPreferenceItemData() {

    private val autoLockStringHelper: AutoLockStringHelper by inject()
    override val timeoutKey = TIMEOUT

    companion object {
        /**
         * 1000 * 60 * 10 = 600000; getTitle passes this same constant, so the label describes
         * exactly the stored key.
         */
        private const val TIMEOUT = 1000 * 60 * 10
    }

    override fun getTitle(context: Context): String = autoLockStringHelper.getAutoLockDescription(TIMEOUT)
}
