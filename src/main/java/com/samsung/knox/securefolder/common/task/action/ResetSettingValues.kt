/*
 * Runs as a remove step that resets two settings: a system setting for the main user, then the
 * share-sheet hide state through its helper.
 */
package com.samsung.knox.securefolder.common.task.action

import com.samsung.knox.securefolder.common.helper.HideSecureFolderOnShareSheetHelper
import com.samsung.knox.securefolder.common.reflection.knox.SettingsWrapper
import org.koin.core.component.inject

class ResetSettingValues : RemoveAction() {

    private val settingsWrapper: SettingsWrapper by inject()

    private val hideSecureFolderOnShareSheetHelper: HideSecureFolderOnShareSheetHelper by inject()

    override suspend fun doAction() {
        // Writes 0 to the named key in the "system" table for mainUserId rather than for the
        // calling user.
        settingsWrapper.putIntForUser(
            "caller_id_to_show_Secure Folder", 0,
            mainUserId, "system"
        )
        hideSecureFolderOnShareSheetHelper.resetHideShareSheet()
    }
}
