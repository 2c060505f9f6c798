/*
 * Backs up the launcher app layout by turning each app from the repository into a JSON string and
 * storing that set in a preference. The preference file is then zipped in the app data directory,
 * encrypted into an .az file, copied into the destination path, and the local .az is deleted.
 * startBackup runs these steps in that fixed order and turns any exception into a false result.
 */
package com.samsung.knox.securefolder.backuprestore.work.backupwork

import android.content.Context
import android.util.Base64

import com.samsung.knox.securefolder.backuprestore.util.BackupRestoreFileMover
import com.samsung.knox.securefolder.backuprestore.util.ZipUtil
import com.samsung.knox.securefolder.backuprestore.work.BackupWork
import com.samsung.knox.securefolder.common.util.BackupRestoreFileUtil
import com.samsung.knox.securefolder.common.util.lineToString
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.launcher.model.App
import com.samsung.knox.securefolder.launcher.model.Repository
import com.samsung.knox.securefolder.preference.Preference

import java.io.File

import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SmartSwitchV2AppLayoutBackupWork : BackupWork, KoinComponent {

    private val tag: String = javaClass.simpleName

    // dependencies
    private val history: History by inject(qualifier = named("backupRestoreHistory"))
    private val context: Context by inject()
    private val repository: Repository by inject()
    private val zipUtil: ZipUtil by inject()
    private val fileUtil: BackupRestoreFileUtil by inject()
    private val fileMover: BackupRestoreFileMover by inject()

    /**
     * Returns true even when there are no apps to record; any Exception from the steps is logged
     * to history and reported as false instead of propagating.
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
        val appAsJson = getAppsLayoutJsonStrings()

        // With no apps, no preference, zip or .az is written and the destination directory is not
        // created.
        if (appAsJson.isEmpty()) {
            return
        }

        // The set is stored before zipping so that the archive step below packages the current
        // layout.
        writeAppsLayoutXmlFile(appAsJson)

        // targetPath ends with a separator so file names can be appended directly, for example
        // dataDir plus "/" plus "securefolderapps.az".
        val targetPath = context.dataDir.absolutePath + File.separator

        // Zip the apps layout preference file in the data directory
        zipUtil.zipPreferenceFile(
            targetPath,
            "secure.folder.backup.apps",
            "securefolderapps.zip"
        )

        // Encrypt the zip into the .az file
        fileUtil.encryptZip(
            targetPath,
            "",
            "securefolderapps.zip",
            "securefolderapps.az"
        )

        fileUtil.createDirectory(path)
        fileMover.copyFile(
            targetPath + "securefolderapps.az",
            fileUtil.concat(path, "securefolderapps.az"),
            true
        )
        // Only the temporary .az in the data directory is removed; the copy under path stays.
        fileUtil.deleteFile(targetPath + "securefolderapps.az")
    }

    private suspend fun getAppsLayoutJsonStrings(): HashSet<String> {
        history.d(tag, "getAppsLayoutJsonStrings")

        val apps = repository.getAppList()
        // A HashSet keeps no order and merges identical JSON strings, so ordering travels in each
        // entry's listOrder.
        val appsLayoutStrings = hashSetOf<String>()

        apps.forEach { app: App ->
            val listOrder = if (app.isHide) -1 else app.position

            appsLayoutStrings.add(
                JSONObject().apply {
                    put("packageName", app.packageName)
                    put("shortcutName", app.activityName)
                    put("listOrder", listOrder)
                    // Base64.DEFAULT inserts line breaks, which JSONObject escapes inside the
                    // string value.
                    put("appIcon", Base64.encodeToString(app.icon, Base64.DEFAULT))
                    put("appName", app.label)
                }.toString()
            )

            history.d(tag, "layout backup - package name: ${app.packageName}")
        }

        history.d(tag, "getAppsLayoutJsonStrings() : ${appsLayoutStrings.lineToString()}")

        return appsLayoutStrings
    }

    private fun writeAppsLayoutXmlFile(appsLayoutString: HashSet<String>) {
        history.d(tag, "writeAppsLayoutXmlFile")

        // The Preference is looked up under the same qualifier name that the zip step uses for the
        // preference file.
        get<Preference>(qualifier = named("secure.folder.backup.apps")).apply {
            setStringSetImmediately("pref_secure_folder_apps", appsLayoutString)
        }
    }
}
