/*
 * Builds a tab-indented text block for a debug status dump that reports four user-facing security
 * settings: caller ID, share panel, clipboard sharing and automatic data decryption. Each read of
 * statusDump queries the injected Koin helpers again, so the text shows the state at the moment of
 * the dump. The container manager and persona manager calls are keyed by the current user's id.
 */
package com.samsung.knox.settings.securefolder.dump

import com.samsung.knox.common.debug.dump.StatusDump
import com.samsung.knox.common.helper.AutomaticDataDecryptionHelper
import com.samsung.knox.common.reflection.knox.SemPersonaManagerWrapper
import com.samsung.knox.common.reflection.knox.SettingsWrapper
import com.samsung.knox.common.util.knox.SfwIKnoxContainerManager
import com.samsung.knox.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.common.helper.HideSecureFolderOnShareSheetHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class OtherSecuritySettingsDumpImpl : StatusDump, KoinComponent {
    private val sfwIKnoxContainerManager by inject<SfwIKnoxContainerManager>()

    private val settingsWrapper by inject<SettingsWrapper>()

    private val semPersonaManagerWrapper by inject<SemPersonaManagerWrapper>()

    private val automaticDataDecryptionHelper by inject<AutomaticDataDecryptionHelper>()

    private val hideSecureFolderOnShareSheetHelper by inject<HideSecureFolderOnShareSheetHelper>()

    /**
     * The id is looked up on first use and then cached for the life of this object.
     */
    private val myUserId by lazy { get<UserHandleWrapper>().semGetMyUserId() }

    override val statusDump: String
            get() {
                // The platform line separator joins the lines, and the last line "\t}" has none,
                // so the caller decides what ends the block.
                val symbol = System.lineSeparator()

                return "\tData to display : {$symbol" +
                        "\t\tShow caller ID : ${isCallerToShow()}$symbol" +
                        "\t\tShow Secure Folder apps in share panel : ${showSecureFolderAppsInSharePanel()}$symbol" +
                        "\t\tClipboard : ${isShareClipboardDataToOwnerAllowed()}$symbol" +
                        "\t\tAutomatic data decryption : ${isAutomaticDataDecryption()}$symbol" +
                        "\t}"
            }

    private fun isAutomaticDataDecryption() = automaticDataDecryptionHelper.isAutomaticDataDecryption

    /**
     * Caller ID counts as shown only when the container manager enables it for this user and the
     * setting also reads 1. For example, enabled with a setting of 0 gives false, and when it is
     * disabled the setting is never read.
     */
    private fun isCallerToShow(): Boolean {
        if (!isCallerToShowEnabled()) {
            return false
        }

        return isShowCallerId()
    }

    private fun isCallerToShowEnabled(): Boolean {
        return sfwIKnoxContainerManager.isCallerToShowEnabled(myUserId)
    }

    private fun isShareClipboardDataToOwnerAllowed(): Boolean {
        return semPersonaManagerWrapper.isShareClipboardDataToOwnerAllowed(myUserId)
    }

    private fun isShowCallerId(): Boolean {
        // Only a result of exactly 1 gives true, so every other value reads as off.
        return settingsWrapper.getIntForUser("caller_id_to_show_Secure Folder", 0, 0, "system") == 1
    }

    private fun showSecureFolderAppsInSharePanel(): Boolean {
        // The helper reports hiding, so the flag is inverted to match the "show" label.
        return hideSecureFolderOnShareSheetHelper.hideShareSheet.not()
    }

    companion object
}
