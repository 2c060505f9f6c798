/*
 * Supplies the Quick Switch preference entry, with a fixed key, a title from a string resource,
 * and visibility tied to CSC private-mode support. isVisible checks CscFeatureUtil on every call
 * and logs the result. getEventAction reads the intent property, whose getter builds an explicit
 * intent for QuickSwitchActivity. That intent is then passed as the parameter of the StartActivity
 * event action resolved from Koin.
 */
package com.samsung.knox.settings.securefolder.preference.data.preferences

import android.content.Context
import android.content.Intent

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.util.device.CscFeatureUtil
import com.samsung.knox.settings.common.constant.EventActionType
import com.samsung.knox.settings.common.preference.event.EventAction
import com.samsung.knox.settings.common.preference.interfaces.PreferenceData
import com.samsung.knox.settings.securefolder.R

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

/**
 * [QuickPreference] data
 */
class QuickPreferenceData : PreferenceData, KoinComponent {
    private companion object {
        const val KEY_PREFERENCE = "PREFERENCE_KEY_QUICK_SWITCH"
        const val TAG = "QuickPreferenceData"
    }

    private val context: Context by inject()
    private val cscFeatureUtil: CscFeatureUtil by inject()
    private val history: History by inject(qualifier = named("applicationHistory"))

    override fun getKey() = KEY_PREFERENCE

    /**
     * Visible only when Private Mode is supported
     */
    override fun isVisible(): Boolean {
        // The entry is hidden whenever private mode is not supported, and the check is re-run on
        // every call rather than stored.
        val isSupportPrivateMode = cscFeatureUtil.isSupportPrivateMode()
        history.d(TAG, "isSupportPrivateMode - $isSupportPrivateMode")

        return isSupportPrivateMode
    }

    override fun getTitle() = context.getString(R.string.quick_switch)

    override fun getEventAction(): EventAction {
        // The intent property is read inside the parameter lambda, so a new intent is built
        // whenever this action is resolved.
        return get(qualifier = named(EventActionType.StartActivity)) { parametersOf(intent) }
    }

    /**
     * Has no backing field, so every read asks Koin for an Intent and sets its target again.
     */
    private val intent: Intent
        get() {
            val intent: Intent = get()
            // The explicit package and class pin the launch to QuickSwitchActivity in the Secure
            // Folder package.
            intent.setClassName(
                "com.samsung.knox.securefolder",
                "com.samsung.knox.settings.securefolder.view.activity.QuickSwitchActivity"
            )

            return intent
        }
}
