/*
 * Supplies the navigation actions from the folder screen; each returns an action-only direction
 * carrying just a resource ID and no arguments, for passing to a NavController.
 */
package com.samsung.knox.securefolder.launcher.view.folder

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.samsung.knox.securefolder.R

/**
 * Never instantiated; callers use the companion functions.
 */
class FolderFragmentDirections private constructor() {
    companion object {
        fun actionFolderToAppChooser(): NavDirections =
            ActionOnlyNavDirections(R.id.action_folder_to_app_chooser)

        fun actionFolderToCustomise(): NavDirections =
            ActionOnlyNavDirections(R.id.action_folder_to_customise)

        fun actionFolderToDebug(): NavDirections =
            ActionOnlyNavDirections(R.id.action_folder_to_debug)

        fun actionFolderToAddFilesActivity(): NavDirections =
            ActionOnlyNavDirections(R.id.action_folder_to_addFilesActivity)
    }
}
