/*
 * Restores the Secure Folder app layout from a backup located at inputPath. startRestore first
 * unpacks the app backup archive, then reads the stored layout strings from a preference set. It
 * passes them through a chain of parse, position adjustment, enable-or-install and app repository
 * update, with each step taking the previous step's result. Afterwards it refreshes folder icons
 * and applies the saved launcher ordering mode.
 */
package com.samsung.knox.securefolder.backupandrestore.work.restorework

import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.BackupRestoreFileUtil
import com.samsung.knox.securefolder.backupandrestore.work.helper.restore.app.AdjustPositionHelper
import com.samsung.knox.securefolder.backupandrestore.work.helper.restore.app.EnableOrInstallHelper
import com.samsung.knox.securefolder.backupandrestore.work.helper.restore.app.UpdateAppRepositoryHelper
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.launcher.FolderIconUpdater
import com.samsung.knox.securefolder.common.helper.launcher.LauncherOrderingHelper
import com.samsung.knox.securefolder.common.preference.Preference
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class AppLayoutRestoreWork(private val inputPath: String) : RestoreWork, KoinComponent {
    private val tag = "AppLayoutRestoreWork"

    private val history: History by inject(qualifier = named("backupRestoreHistory"))
    private val fileUtil: BackupRestoreFileUtil by inject()
    private val appLayoutParser: AppLayoutParser by inject()
    private val adjustPositionHelper: AdjustPositionHelper by inject()
    private val enableOrInstallHelper: EnableOrInstallHelper by inject()
    private val updateAppRepositoryHelper: UpdateAppRepositoryHelper by inject()
    private val folderIconUpdater: FolderIconUpdater by inject()
    private val launcherOrderingHelper: LauncherOrderingHelper by inject()
    private val preference: Preference by inject(qualifier = named("secure.folder.backup.apps"))

    /**
     * Read anew on each access; an empty set is returned when the key is absent, and that set goes
     * straight to the parser.
     */
    private val layout: Set<String>
        get() = preference.getStringSet("pref_secure_folder_apps", HashSet<String>())

    private fun extractFile() {
        fileUtil.extractPreferenceFileFromAz(
            inputPath, "", "securefolderapps.zip",
            "securefolderapps.az"
        )
        history.d(tag, "extractAppBackupFile() - app backup file is extracted.")
    }

    /**
     * Always empty, even when startRestore caught an exception and skipped steps.
     */
    override fun getFailedItems(): List<String> = emptyList()

    /**
     * Folder icon refresh and ordering run only after the whole let chain returns, so an exception
     * in any helper skips them.
     */
    private suspend fun restoreLayout() {
        appLayoutParser.parseLayoutJSONs(layout)
            .let {
                adjustPositionHelper.adjustPosition(it)
            }.let {
                enableOrInstallHelper.enableOrInstallPackage(it)
            }.let {
                updateAppRepositoryHelper.updateAppRepository(it)
            }

        folderIconUpdater.updateFolderIcon()

        updateLauncherOrdering()
    }

    private fun updateLauncherOrdering() {
        // Custom ordering is assumed when the backup holds no value for this key.
        val isCustomOrdering = preference.getBoolean(
            "pref_secure_folder_apps_custom_ordering",
            true
        )
        history.i(tag, "updateLauncherOrdering isCustomOrdering : $isCustomOrdering")
        launcherOrderingHelper.changeOrdering(isCustomOrdering)
    }

    override suspend fun startRestore() {
        history.d(tag, "startRestore() - start")
        try {
            extractFile()

            restoreLayout()
        } catch (e: Exception) {
            history.t(e)
        }

        history.d(tag, "startRestore() - end")
    }
}
