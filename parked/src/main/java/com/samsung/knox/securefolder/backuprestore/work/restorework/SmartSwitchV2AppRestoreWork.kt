/*
 * Restores Secure Folder apps from a Smart Switch backup found at inputPath. startRestore first
 * has the file utility extract the app archive, then reads the saved layout strings from a
 * multi-process preference and parses them into wrappers. Those wrappers pass, in order, through
 * position adjustment, enabling or installing packages, and the app repository update. Any
 * exception is logged to the backup/restore history and swallowed.
 */
package com.samsung.knox.securefolder.backuprestore.work.restorework

import com.samsung.knox.securefolder.backuprestore.util.restore.app.AdjustPositionHelper
import com.samsung.knox.securefolder.backuprestore.util.restore.app.EnableOrInstallHelper
import com.samsung.knox.securefolder.backuprestore.util.restore.app.UpdateAppRepositoryHelper
import com.samsung.knox.securefolder.backuprestore.work.RestoreWork
import com.samsung.knox.securefolder.common.util.BackupRestoreFileUtil
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.preference.Preference
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SmartSwitchV2AppRestoreWork(
    private val inputPath: String
) : RestoreWork, KoinComponent {
    private val tag: String = javaClass.simpleName
    private val history: History by inject(named("backupRestoreHistory"))
    private val fileUtil: BackupRestoreFileUtil by inject()
    private val appLayoutParser: AppLayoutParser by inject()
    private val adjustPositionHelper: AdjustPositionHelper by inject()
    private val enableOrInstallHelper: EnableOrInstallHelper by inject()
    private val updateAppRepositoryHelper: UpdateAppRepositoryHelper by inject()
    private val preference: Preference by inject(named("multi.process.secure.folder.backup.apps"))

    /**
     * Always returns an empty list, even when extraction or any layout step threw.
     */
    override fun getFailedItems(): List<String> {
        return emptyList()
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


    private fun extractFile() {
        fileUtil.extractPreferenceFileFromAz(
            inputPath,
            "",
            "securefolderapps.zip",
            "securefolderapps.az"
        )

        history.d(tag, "extractAppBackupFile() - app backup file is extracted.")
    }

    /**
     * All three helpers receive the same parsed wrappers, and layout is read only after
     * extractFile has run.
     */
    private suspend fun restoreLayout() {
        // parse the layout.
        val wrappers = appLayoutParser.parseLayoutJSONs(layout)

        // adjust position
        adjustPositionHelper.adjustPosition(wrappers)

        // enable or install the packages.
        enableOrInstallHelper.enableOrInstallPackage(wrappers)

        // update the app repository.
        updateAppRepositoryHelper.updateAppRepository(wrappers)
    }

    /**
     * The getter queries the preference on each access; when the key is absent, the empty HashSet
     * default gives the parser an empty set.
     */
    private val layout: Set<String>
        get() = preference.getStringSet("pref_secure_folder_apps", HashSet())
}
