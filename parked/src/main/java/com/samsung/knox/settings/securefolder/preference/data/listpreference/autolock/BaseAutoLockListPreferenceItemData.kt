/*
 * Shared logic for auto-lock list entries: each subclass supplies a timeoutKey. That key is
 * compared with AutoLockTimeoutHelper's current timeout to mark the entry checked, and it is
 * written back to the helper when the entry's action runs.
 */
package com.samsung.knox.settings.securefolder.preference.data.listpreference.autolock

import android.content.Context
import android.os.Bundle
import com.samsung.knox.settings.common.preference.event.EventAction
import com.samsung.knox.settings.common.preference.interfaces.ListPreferenceItemData
import com.samsung.knox.settings.securefolder.helper.AutoLockTimeoutHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal abstract class BaseAutoLockListPreferenceItemData : ListPreferenceItemData, KoinComponent {
    private val autoLockTimeoutHelper: AutoLockTimeoutHelper by inject()
    abstract val timeoutKey: Int

    override fun isChecked(): Boolean = autoLockTimeoutHelper.getCurrentTimeout() == timeoutKey

    /**
     * Each call returns a new action, and start ignores its context and bundle.
     */
    override fun getEventAction(): EventAction = object : EventAction {
        override fun start(context: Context, bundle: Bundle) {
            autoLockTimeoutHelper.changeTimeout(timeoutKey)
        }
    }
}
