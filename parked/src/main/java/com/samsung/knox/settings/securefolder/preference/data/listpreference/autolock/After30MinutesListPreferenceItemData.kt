/*
 * Auto-lock list entry for key 1800000, titled by AutoLockStringHelper; its checked state and
 * selection come from the base class.
 */
package com.samsung.knox.settings.securefolder.preference.data.listpreference.autolock

import android.content.Context
import com.samsung.knox.settings.securefolder.helper.AutoLockStringHelper
import org.koin.core.component.inject

internal class After30MinutesListPreferenceItemData : BaseAutoLockListPreferenceItemData() {
    private val autoLockStringHelper: AutoLockStringHelper by inject()
    override val timeoutKey: Int = 1800000

    /**
     * Repeats timeoutKey's literal, so both must change together or the title won't match the
     * stored key.
     */
    override fun getTitle(context: Context): String = autoLockStringHelper.getAutoLockDescription(1800000)

    private companion object
}
