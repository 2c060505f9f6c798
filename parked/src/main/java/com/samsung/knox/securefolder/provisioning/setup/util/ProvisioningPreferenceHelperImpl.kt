/*
 * Persists two provisioning flags in the secure folder preference store, but only for user 0; any
 * other user reads both flags as true, and writes from them are dropped. Each getter logs the
 * value it returns to the provisioning history, while each setter logs only when it actually
 * writes.
 */
package com.samsung.knox.securefolder.provisioning.setup.util

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.preference.Preference
import com.samsung.knox.common.wrapper.android.UserHandleWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class ProvisioningPreferenceHelperImpl : KoinComponent, ProvisioningPreferenceHelper {
    private val tag = "ProvisioningPreferenceHelperImpl"

    private val settingsPreference: Preference by inject(named("PREF_SECURE_FOLDER"))
    private val history: History by inject(named("provisioningHistory"))
    private val userHandleWrapper: UserHandleWrapper by inject()
    /**
     * Resolved on the first flag access and then cached, so the user id lookup runs at most once
     * per instance.
     */
    private val userId: Int by lazy { userHandleWrapper.semGetMyUserId() }

    override fun isLockTypeSetupFinished(): Boolean {
        // For user 0 an unset key reads as false; a call from user 10 skips storage and returns
        // true.
        val isFinished = if (userId == 0) {
            settingsPreference.getBoolean("isLockTypeSetupFinished", false)
        } else {
            true
        }
        history.i(tag, "get isLockTypeSetupFinished[$isFinished]")
        return isFinished
    }

    override fun setLockTypeSetupFinished(isFinished: Boolean) {
        // Non-zero users get neither a write nor a log entry, which matches the getters returning
        // true for them.
        if (userId == 0) {
            settingsPreference.setBoolean(
                "isLockTypeSetupFinished",
                isFinished
            )
            history.i(tag, "set isLockTypeSetupFinished[$isFinished]")
        }
    }

    override fun isShownResetSamsungAccDialog(): Boolean {
        val isShown = if (userId == 0) {
            settingsPreference.getBoolean("isShownResetSamsungAccDialog", false)
        } else {
            true
        }
        history.i(tag, "get isShownResetSamsungAccDialog[$isShown]")
        return isShown
    }

    override fun setShownResetSamsungAccDialog(isShown: Boolean) {
        if (userId == 0) {
            settingsPreference.setBoolean(
                "isShownResetSamsungAccDialog",
                isShown
            )
            history.i(tag, "set isShownResetSamsungAccDialog[$isShown]")
        }
    }
}
