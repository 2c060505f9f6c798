/*
 * Backs up the private-profile app layout. Each stored item is turned into a JSON string, and the
 * set of strings is saved with the launcher's custom-ordering flag in the preference named
 * "secure.folder.backup.apps". The data under that name is then zipped, encrypted, copied into the
 * target path, and the local encrypted file is deleted. The preferences have to be written before
 * zipping, because the zip step is given that same name. Dependencies come from the global Koin
 * context, and startBackup, the entry point, turns any exception into false.
 */
package com.samsung.knox.securefolder.backupandrestore.work.backupwork

import android.content.Context
import android.util.Base64
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.BackupRestoreFileMover
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.BackupRestoreFileUtil
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.ZipUtil
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.ext.lineToString
import com.samsung.knox.securefolder.common.helper.launcher.LauncherOrderingHelper
import com.samsung.knox.securefolder.common.model.UserType
import com.samsung.knox.securefolder.common.preference.Preference
import com.samsung.knox.securefolder.common.room.ItemDao
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.Koin
import org.koin.core.qualifier.named
import java.io.File

/**
 * Apps layout backup work handler
 */
internal class AppLayoutBackupWork : BackupWork, KoinComponent {
    private val tag = "AppLayoutBackupWork"
    private val history: History by inject(qualifier = named("backupRestoreHistory"))
    private val context: Context by inject()
    private val zipUtil: ZipUtil by inject()
    private val fileUtil: BackupRestoreFileUtil by inject()
    private val fileMover: BackupRestoreFileMover by inject()
    private val appDao: ItemDao by inject()
    private val launcherOrderingHelper: LauncherOrderingHelper by inject()

    /**
     * Reports true even when there are no items, because backupAppsLayout then returns early
     * without throwing.
     */
    override suspend fun startBackup(path: String): Boolean {
        return try {
            backupAppsLayout(path)
            true
        } catch (e: Exception) {
            history.e(tag, "Exception occurred in backupAppsLayout. ${e.message}")
            false
        }
    }

    private suspend fun backupAppsLayout(path: String) {
        val jSonStrings = getAppsLayoutJsonStrings()
        // With no items, nothing is written, zipped or copied, and the file already in the target
        // directory is left as it was.
        if (jSonStrings.isEmpty()) return

        writeAppsLayoutXmlFile(jSonStrings)

        // The trailing separator lets the file names below be appended directly, so a data dir of
        // "/data/x" gives "/data/x/securefolderapps.az".
        val filePath = context.dataDir.absolutePath + File.separator
        zipUtil.zipPreferenceFile(
            filePath,
            "secure.folder.backup.apps", "securefolderapps.zip"
        )
        fileUtil.encryptZip(
            filePath,
            "",
            "securefolderapps.zip",
            "securefolderapps.az"
        )

        // The target directory is created first so that the copy has somewhere to land.
        fileUtil.createDirectory(path)
        fileMover.copyFile(
            filePath + "securefolderapps.az",
            fileUtil.concat(path, "securefolderapps.az"),
            true
        )
        // Only the local encrypted copy is removed here; the plain zip stays in the data dir.
        fileUtil.deleteFile(filePath + "securefolderapps.az")
    }

    private suspend fun getAppsLayoutJsonStrings(): HashSet<String> {
        history.d(tag, "getAppsLayoutJsonStrings")
        val appList = appDao.getItemListAsUser(UserType.PRIVATE_PROFILE)
        // In a set, identical JSON strings merge and iteration order is lost, so the layout can
        // only be rebuilt from the listOrder, parentId and id fields.
        val jSonStrings = HashSet<String>()
        for (app in appList) {
            val position = if (app.position != -1) app.position else -1
            val json = JSONObject()
            json.put("packageName", app.packageName)
            json.put("shortcutName", app.activityName)
            json.put("listOrder", position)
            json.put(
                "appIcon",
                Base64.encodeToString(app.icon, Base64.DEFAULT)
            )
            json.put("appName", app.label)
            json.put("parentId", app.parentId)
            json.put("id", app.id)
            // The enum ordinal is stored, so reordering the item-type enum changes how older
            // backups are read.
            json.put("itemTypeOrdinal", app.itemType.ordinal)
            jSonStrings.add(json.toString())

            history.d(tag, "layout backup - package name: ${app.packageName}")
        }
        history.d(tag, "getAppsLayoutJsonStrings() : ${jSonStrings.lineToString()}")
        return jSonStrings
    }

    private fun writeAppsLayoutXmlFile(jSonStrings: HashSet<String>) {
        history.d(tag, "writeAppsLayoutXmlFile")
        // This is resolved with the same name the zip step receives, which ties the saved set to
        // the archive.
        val preference: Preference by inject(named("secure.folder.backup.apps"))
        preference.setStringSetImmediately("pref_secure_folder_apps", jSonStrings)

        val isCustomOrdering = launcherOrderingHelper.isCustomOrdering()
        history.d(tag, "writeAppsLayoutXmlFile - isCustomOrdering : $isCustomOrdering")
        preference.setBooleanImmediately(
            "pref_secure_folder_apps_custom_ordering",
            isCustomOrdering
        )
    }

    /**
     * Makes every inject in this class resolve from the global Koin instance.
     */
    override fun getKoin(): Koin = GlobalContext.get()
}
