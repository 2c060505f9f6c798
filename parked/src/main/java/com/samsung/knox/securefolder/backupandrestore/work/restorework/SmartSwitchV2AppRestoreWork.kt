/*
 * Restores the Secure Folder app layout from a Smart Switch backup found at inputPath.
 * startRestore first unpacks the backup archive and then runs restoreLayout. restoreLayout reads a
 * stored set of layout JSON strings from the injected preference, parses them once and hands the
 * same result to each helper in turn. It then refreshes the folder icon and applies the launcher
 * ordering. Any exception is only logged, and failedItems reports nothing.
 */
package com.samsung.knox.securefolder.backupandrestore.work.restorework

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.helper.launcher.FolderIconUpdater
import com.samsung.knox.common.helper.launcher.LauncherOrderingHelper
import com.samsung.knox.common.preference.Preference
import com.samsung.knox.securefolder.backupandrestore.util.restore.app.AdjustPositionHelper
import com.samsung.knox.securefolder.backupandrestore.util.restore.app.EnableOrInstallHelper
import com.samsung.knox.securefolder.backupandrestore.util.restore.app.UpdateAppRepositoryHelper
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.BackupRestoreFileUtil

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SmartSwitchV2AppRestoreWork(
    private val inputPath: String
) : RestoreWork, KoinComponent {
    private val tag = SmartSwitchV2AppRestoreWork::class.java.simpleName
    private val history by inject<History>(named("backupRestoreHistory"))
    private val fileUtil by inject<BackupRestoreFileUtil>()
    private val appLayoutParser by inject<AppLayoutParser>()
    private val adjustPositionHelper by inject<AdjustPositionHelper>()
    private val enableOrInstallHelper by inject<EnableOrInstallHelper>()
    private val updateAppRepositoryHelper by inject<UpdateAppRepositoryHelper>()
    private val folderIconUpdater by inject<FolderIconUpdater>()
    private val launcherOrderingHelper by inject<LauncherOrderingHelper>()
    private val preference by inject<Preference>(named("multi.process.secure.folder.backup.apps"))

    /**
     * Read again on every access, so each use sees the preference's current contents; an empty
     * HashSet is supplied as the default.
     */
    private val layout: MutableSet<String?>
        get() = preference.getStringSet("pref_secure_folder_apps", HashSet())

    /**
     * Called before restoreLayout in startRestore; if it throws, the layout steps are skipped.
     */
    private fun extractFile() {
        fileUtil.extractPreferenceFileFromAz(inputPath, "", "securefolderapps.zip", "securefolderapps.az")

        history.d(tag, "extractAppBackupFile() - app backup file is extracted.")
    }

    private suspend fun restoreLayout() {
        // The parsed layouts are computed once and shared by the position, enable-or-install and
        // repository steps below, in that order.
        val validLayouts = appLayoutParser.parseLayoutJSONs(layout)
        adjustPositionHelper.adjustPosition(validLayouts)
        enableOrInstallHelper.enableOrInstallPackage(validLayouts)
        updateAppRepositoryHelper.updateAppRepository(validLayouts)
        folderIconUpdater.updateFolderIcon() //update folder icon
        updateLauncherOrdering()
    }

    private fun updateLauncherOrdering() {
        // A missing flag counts as true, so custom ordering is the default.
        val customOrdering = preference.getBoolean("pref_secure_folder_apps_custom_ordering", true)
        history.i(tag, "updateLauncherOrdering isCustomOrdering : $customOrdering")
        launcherOrderingHelper.changeOrdering(customOrdering)
    }

    /**
     * Always an empty list; failures are logged through history, not reported here.
     */
    override val failedItems: List<String>
        get() = listOf()

    override suspend fun startRestore() {
        history.d(tag, "startRestore() - start")
        // Any Exception from extraction or layout restore is caught here, so callers never see a
        // failure and the end log line always runs.
        try {
            extractFile()
            restoreLayout()
        } catch (e: Exception) {
            history.t(e)
        }
        history.d(tag, "startRestore() - end")
    }
}
