/*
 * Backs up the private-profile launcher layout. Each item from the DAO becomes a JSON string, and
 * the strings are written with a custom-ordering flag into a named preference store. That store's
 * name is then passed to the zip step, the zip is encrypted to an .az file under the app data
 * directory, and the .az is copied into the caller's path and deleted locally. The steps run in
 * that order, and startBackup turns any exception along the way into false.
 */
package com.samsung.knox.securefolder.backupandrestore.work.backupwork

import android.content.Context
import android.util.Base64

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.ext.lineToString
import com.samsung.knox.securefolder.common.helper.launcher.LauncherOrderingHelper
import com.samsung.knox.securefolder.common.model.UserType
import com.samsung.knox.securefolder.common.preference.Preference
import com.samsung.knox.securefolder.common.room.ItemDao
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.BackupRestoreFileMover
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.BackupRestoreFileUtil
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.ZipUtil

import org.json.JSONObject

import java.io.File

import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

class SmartSwitchV2AppLayoutBackupWork : BackupWork, KoinComponent {

    private val tag = "SmartSwitchV2AppLayoutBackupWork"

    private val history: History by inject(named("backupRestoreHistory"))

    private val context: Context by inject()

    private val zipUtil: ZipUtil by inject()

    private val fileUtil: BackupRestoreFileUtil by inject()

    private val fileMover: BackupRestoreFileMover by inject()

    private val appDao: ItemDao by inject()

    private val launcherOrderingHelper: LauncherOrderingHelper by inject()

    /**
     * Every injected field is lazy and resolves through the global Koin context, so Koin must be
     * started before any of them is first read.
     */
    override fun getKoin(): Koin = GlobalContext.get()

    /**
     * Returns true when there are no items too, even though nothing is then written to path.
     */
    override suspend fun startBackup(path: String): Boolean {
        try {
            backupAppsLayout(path)
        } catch (e: Exception) {
            history.e(tag, "Exception occurred in backupAppsLayout. ${e.message}")
            return false
        }
        return true
    }

    private suspend fun backupAppsLayout(path: String) {
        val jsonStrings = getAppsLayoutJsonStrings()
        // With no items, no preference, zip or .az file is produced.
        if (jsonStrings.isEmpty()) return
        writeAppsLayoutXmlFile(jsonStrings)

        // Keeps the trailing separator because later paths append file names directly to this
        // root.
        val rootDirectory = context.dataDir.absolutePath + File.separator
        zipUtil.zipPreferenceFile(
            rootDirectory,
            "secure.folder.backup.apps",
            "securefolderapps.zip"
        )
        // Turns the zip produced above into securefolderapps.az in the same root directory.
        fileUtil.encryptZip(
            rootDirectory,
            "",
            "securefolderapps.zip",
            "securefolderapps.az"
        )

        fileUtil.createDirectory(path)
        // Copies the encrypted file into the target directory created just before.
        fileMover.copyFile(
            rootDirectory + "securefolderapps.az",
            fileUtil.concat(path, "securefolderapps.az"),
            true
        )
        // Only the .az file is removed here; the zip stays under the root.
        fileUtil.deleteFile(rootDirectory + "securefolderapps.az")
    }

    private suspend fun getAppsLayoutJsonStrings(): HashSet<String> {
        history.d(tag, "getAppsLayoutJsonStrings")

        val items = appDao.getItemListAsUser(UserType.PRIVATE_PROFILE)
        // A HashSet keeps no order and merges identical JSON strings, so listOrder and id carry
        // each item's place.
        val set = HashSet<String>()

        items.forEach {
            val order = if (it.position == -1) -1 else it.position

            val jsonObject = JSONObject()
            jsonObject.put(
                "packageName", it.packageName
            )
            jsonObject.put(
                "shortcutName", it.activityName
            )
            jsonObject.put("listOrder", order)
            // Base64.DEFAULT can insert line breaks, which JSONObject escapes inside the string
            // value.
            jsonObject.put(
                "appIcon",
                Base64.encodeToString(it.icon, Base64.DEFAULT)
            )
            jsonObject.put(
                "appName", it.label
            )
            jsonObject.put(
                "parentId", it.parentId
            )
            jsonObject.put(
                "id", it.id
            )
            // Stores the enum ordinal, so reordering the enum constants changes what saved values
            // mean.
            jsonObject.put(
                "itemTypeOrdinal", it.itemType.ordinal
            )

            set.add(jsonObject.toString())
            history.d(tag, "layout backup - package name: ${it.packageName}")
        }
        history.d(tag, "getAppsLayoutJsonStrings() : ${set.lineToString()}")
        return set
    }

    private fun writeAppsLayoutXmlFile(appsJsonStrings: HashSet<String>) {
        history.d(tag, "writeAppsLayoutXmlFile")

        // Uses the same name passed to zipPreferenceFile, and the store is resolved on first use.
        val dataStore: Preference by inject(named("secure.folder.backup.apps"))

        // This must run before zipping, or the archive would lack the layout set.
        dataStore.setStringSetImmediately(
            "pref_secure_folder_apps",
            appsJsonStrings
        )

        val isCustomOrdering =
            launcherOrderingHelper.isCustomOrdering()
        history.d(tag, "writeAppsLayoutXmlFile - isCustomOrdering : $isCustomOrdering")

        // Saved in the same store, beside the layout set.
        dataStore.setBooleanImmediately(
            "pref_secure_folder_apps_custom_ordering",
            isCustomOrdering
        )
    }
}
