/*
 * Asks an external suggestion provider to enable its suggestion activity when the private-mode
 * feature flag is on, and decides whether the Secure Folder shortcut may be created. The enable
 * path reads the feature flag, looks up the component's PackageManager state, and calls a content
 * provider method only when that state is disabled or default. The shortcut path refuses when a
 * secure setting marks the folder hidden or when the setup-wizard preference says creation is
 * complete; otherwise it delegates to ShortcutStateUtil. Collaborators come from Koin, and each
 * decision is logged to history.
 */
package com.samsung.knox.securefolder.launcher.aiSuggestion

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import com.samsung.knox.securefolder.common.constant.SecureFolderVisibleStatus
import com.samsung.knox.securefolder.common.util.CscFeatureUtil
import com.samsung.knox.securefolder.common.util.ShortcutStateUtil
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwSettingsWrapper
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.preference.Preference
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class AISuggestionImpl : AISuggestion, KoinComponent {

    private val tag = this.javaClass.simpleName

    private val history by inject<History>(named("applicationHistory"))

    /**
     * Resolved eagerly with get() at construction, unlike the lazy inject fields, so the flag is
     * fixed for this instance's lifetime and CscFeatureUtil must already be registered in Koin
     * when the class is created.
     */
    private val isFeatureActive = get<CscFeatureUtil>().isSupportPrivateMode()
    private val sfwSettingsWrapper by inject<SfwSettingsWrapper>()
    private val setupWizardPreference: Preference by inject<Preference>(named("setupwizard_prefs"))
    private val shortcutStateUtil by inject<ShortcutStateUtil>()

    override fun sendSuggestionEnableWhenFeatureActive() {
        if (isFeatureActive) {
            history.i(tag, "AI suggestion feature active")
            enableCheckAndContentResolverCall()
        } else
            history.i(tag, "AI suggestion feature not active")
    }

    private fun enableCheckAndContentResolverCall() {
        // Any exception from the state lookup or the provider call is logged with its stack trace
        // and swallowed, so callers never see a failure.
        try {
            if (needComponentEnable()) {
                // Ask the suggestion provider to enable its component
                history.i(tag, "enabling icon")
                val uri = Uri.parse("content://com.samsung.android.aliveprivacy.data.model.provider")
                // The call passes no argument or extras, and any returned Bundle is ignored.
                get<Context>().contentResolver.call(uri, "EnableCSComponent", null, null)
            } else
                history.d(tag, "package already enabled")
        } catch (e: Exception) {
            history.e(tag, "enableCheckAndContentResolverCall() - exception[${e.message}]")
            history.t(e)
        }
    }

    private fun needComponentEnable(): Boolean {
        val pm = get<PackageManager>()
        val cn = ComponentName(
            "com.samsung.android.aliveprivacy",
            "com.samsung.android.aliveprivacy.ui.suggestion.view.SuggestionActivity"
        )
        val componentState: Int = pm.getComponentEnabledSetting(cn)
        return isStateDisabledOrDefault(componentState)
    }

    /**
     * Returns false without touching shortcutStateUtil when either guard trips; the hidden check
     * runs first, so a hidden folder logs only its warning.
     */
    override fun enableSecureFolderShortcut(): Boolean {
        if (isHideState())
            return false

        if (isAlreadyCreation())
            return false

        return shortcutStateUtil.enableSecureFolderShortcut()
    }

    private fun isHideState(): Boolean {
        val isHide = getSecureFolderVisibleStatus() == SecureFolderVisibleStatus.Hide
        if(isHide) {
            history.w(tag, "isHideState() : getSecureFolderVisibleStatus is Hide!")
        }
        return isHide
    }

    private fun getSecureFolderVisibleStatus(): SecureFolderVisibleStatus {
        // Passes Show's value as the default, so an absent setting is read as Show's value.
        return SecureFolderVisibleStatus.get(
            sfwSettingsWrapper.getIntForUser(
                "hide_secure_folder_flag",
                SecureFolderVisibleStatus.Show.value,
                0,
                "secure"
            )
        )
    }

    private fun isAlreadyCreation(): Boolean {
        // Default 0 means a missing key, or any value other than 1, counts as not yet created.
        val isCreated = setupWizardPreference.getInt("creation_complete", 0) == 1
        if(isCreated) {
            history.i(tag, "isAlreadyCreation() : CREATION_COMPLETED is 1")
        }
        return isCreated
    }

    // 2 = disabled, 0 = default
    private fun isStateDisabledOrDefault(componentState: Int): Boolean {
        // Only these two values trigger the enable call; enabled (1) and the user-disabled or
        // disabled-until-used states (3, 4) return false, so no provider call is made.
        return componentState == 2 || componentState == 0
    }
}
