/*
 * Keeps two provisioning flags in the secure folder preference store, but only for the main user.
 * For the main user, both getters return the stored value, which defaults to false. For any other
 * user they return true. Both setters write nothing for other users, so those users never see
 * false. Every read, and each write that actually happens, is logged to the provisioning history.
 */
package com.samsung.knox.securefolder.provisioning.helper

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.preference.Preference
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class ProvisioningPreferenceHelperImpl : KoinComponent, ProvisioningPreferenceHelper {

    private val tag = "ProvisioningPreferenceHelperImpl"

    private val settingsPreference: Preference by inject(named("PREF_SECURE_FOLDER"))
    private val history: History by inject(named("provisioningHistory"))
    /**
     * Resolved once on first use and cached for this instance's lifetime, so a later change in the
     * user manager's answer is not seen.
     */
    private val isMainUser: Boolean by lazy { get<UserManagerWrapper>().isMainUser() }

    companion object {
        const val PREF_IS_LOCKTYPE_SETUP_FINISHED = "isLockTypeSetupFinished"
        const val IS_SHOWN_RESET_SAMSUNG_ACC_DIALOG = "isShownResetSamsungAccDialog"
    }

    // Users other than the main user are always treated as already set up
    override fun isLockTypeSetupFinished(): Boolean {
        val value =
            if (isMainUser) settingsPreference.getBoolean(PREF_IS_LOCKTYPE_SETUP_FINISHED, false) else true
        history.i(tag, "get isLockTypeSetupFinished[$value]")
        return value
    }

    override fun isShownResetSamsungAccDialog(): Boolean {
        val value =
            if (isMainUser) settingsPreference.getBoolean(IS_SHOWN_RESET_SAMSUNG_ACC_DIALOG, false) else true
        history.i(tag, "get isShownResetSamsungAccDialog[$value]")
        return value
    }

    override fun setLockTypeSetupFinished(value: Boolean) {
        if (isMainUser) {
            settingsPreference.setBoolean(PREF_IS_LOCKTYPE_SETUP_FINISHED, value)
            history.i(tag, "set isLockTypeSetupFinished[$value]")
        }
    }

    override fun setShownResetSamsungAccDialog(value: Boolean) {
        if (isMainUser) {
            settingsPreference.setBoolean(IS_SHOWN_RESET_SAMSUNG_ACC_DIALOG, value)
            history.i(tag, "set isShownResetSamsungAccDialog[$value]")
        }
    }
}
