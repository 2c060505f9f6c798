/*
 * Builds the "Data to display" section of the settings debug dump from four security-related
 * values. Helpers are injected lazily through Koin, and the current and main user ids are each
 * resolved once, on first use. Each line of getStatusDump calls one private query. Caller-ID
 * visibility combines a container policy for the current user with a system setting stored under
 * the main user.
 */
package com.samsung.knox.securefolder.settings.dump

import com.samsung.knox.securefolder.common.debug.dump.StatusDump
import com.samsung.knox.securefolder.common.helper.AutomaticDataDecryptionHelper
import com.samsung.knox.securefolder.common.helper.HideSecureFolderOnShareSheetHelper
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import com.samsung.knox.securefolder.common.reflection.knox.SemPersonaManagerWrapper
import com.samsung.knox.securefolder.common.reflection.knox.SettingsWrapper
import com.samsung.knox.securefolder.common.util.knox.SfwIKnoxContainerManager
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class OtherSecuritySettingsDumpImpl : StatusDump, KoinComponent {
    private val sfwIKnoxContainerManager: SfwIKnoxContainerManager by inject()
    private val settingsWrapper: SettingsWrapper by inject()
    private val semPersonaManagerWrapper: SemPersonaManagerWrapper by inject()
    private val automaticDataDecryptionHelper: AutomaticDataDecryptionHelper by inject()
    private val hideSecureFolderOnShareSheetHelper: HideSecureFolderOnShareSheetHelper by inject()

    /**
     * Resolved on first access and then cached, then used for the per-user container and clipboard
     * checks.
     */
    private val myUserId by lazy { get<UserHandleWrapper>().semGetMyUserId() }

    /**
     * The caller-ID setting is read from the main user's system settings, not from the current
     * user's.
     */
    private val mainUserId by lazy { get<UserManagerWrapper>().mainUserId }

    companion object

    private fun isAutomaticDataDecryption(): Boolean =
        automaticDataDecryptionHelper.isAutomaticDataDecryption()

    /**
     * Short-circuits: when the container policy is off, the settings lookup is skipped. Caller ID
     * is shown only when both checks are true.
     */
    private fun isCallerToShow(): Boolean =
        isCallerToShowEnabled() && isShowCallerId()

    private fun isCallerToShowEnabled(): Boolean =
        sfwIKnoxContainerManager.isCallerToShowEnabled(myUserId)

    private fun isShareClipboardDataToOwnerAllowed(): Boolean =
        semPersonaManagerWrapper.isShareClipboardDataToOwnerAllowed(myUserId)

    private fun isShowCallerId(): Boolean {
        // A missing value defaults to 0, so an unset setting reads as false. Only exactly 1 counts
        // as enabled.
        val flag =
            settingsWrapper.getIntForUser("caller_id_to_show_Secure Folder", 0, mainUserId, "system")
        return flag == 1
    }

    /**
     * Inverts the hide flag, so the dump reports whether apps are shown.
     */
    private fun showSecureFolderAppsInSharePanel() =
        !hideSecureFolderOnShareSheetHelper.isHideShareSheet

    override fun getStatusDump(): String =
        "\tData to display : {" + System.lineSeparator() +
                "\t\tShow caller ID : ${isCallerToShow()}" + System.lineSeparator() +
                "\t\tShow Secure Folder apps in share panel : ${showSecureFolderAppsInSharePanel()}" + System.lineSeparator() +
                "\t\tClipboard : ${isShareClipboardDataToOwnerAllowed()}" + System.lineSeparator() +
                "\t\tAutomatic data decryption : ${isAutomaticDataDecryption()}" + System.lineSeparator() + "\t}"
}
