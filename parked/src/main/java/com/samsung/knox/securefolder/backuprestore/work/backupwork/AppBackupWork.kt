/*
 * Backs up the app layout and the installed APKs into a backup location, then reports the result
 * to the callback. startBackup first turns the repository's app list into JSON strings. These are
 * stored in a preference, which is zipped, encrypted and copied to the given path. It then walks
 * the apps that can be backed up and records a JSON entry and size for each base APK. Any split
 * APKs are zipped and copied to smartSwitchBackupDirectory. The entries and the total size build
 * up in instance fields and are handed to callback.result at the end.
 */
package com.samsung.knox.securefolder.backuprestore.work.backupwork

import android.content.pm.ApplicationInfo
import android.net.Uri
import android.util.Base64
import com.samsung.knox.securefolder.backuprestore.constant.BackupRestorePath
import com.samsung.knox.securefolder.backuprestore.model.BackupResult
import com.samsung.knox.securefolder.backuprestore.util.AppBackupUtil
import com.samsung.knox.securefolder.backuprestore.util.BackupRestoreFileMover
import com.samsung.knox.securefolder.backuprestore.util.ZipUtil
import com.samsung.knox.securefolder.backuprestore.work.BackupWork
import com.samsung.knox.securefolder.common.util.BackupRestoreFileUtil
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.launcher.model.App
import com.samsung.knox.securefolder.launcher.model.Repository
import com.samsung.knox.securefolder.preference.Preference
import java.io.File
import org.json.JSONException
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * AppBackupWork backs up Samsung Secure Folder App layout and its APKs.
 */
class AppBackupWork(private val callback: BackupWork.Callback) : KoinComponent, BackupWork {

    private val tag = this.javaClass.simpleName
    private val repository: Repository by inject()
    private val history: History by inject(named("backupRestoreHistory"))
    private val fileUtil: BackupRestoreFileUtil by inject()
    private val fileMover: BackupRestoreFileMover by inject()
    private val zipUtil: ZipUtil by inject()
    private val appBackupUtil: AppBackupUtil by inject()

    private val backupRestorePath = BackupRestorePath()
    /**
     * Filled by backupApk and never cleared here, so a second startBackup on the same instance
     * appends to the earlier entries.
     */
    private val apkInfoJsonObjects = ArrayList<JSONObject>()

    /**
     * Sum of base APK sizes in bytes, added to in buildApkInfoJsonObject; it is not reset either.
     */
    private var totalBackupSize: Long = 0

    /**
     * Always returns true and calls onSuccess, because backupAppsLayout catches and logs its own
     * exceptions rather than passing them on.
     */
    override suspend fun startBackup(path: String): Boolean {
        backupAppsLayout(path)
        backupApk()

        callback.result(totalBackupSize, apkInfoJsonObjects)
        callback.onSuccess(BackupResult())
        return true
    }

    private suspend fun backupAppsLayout(path: String) {
        try {
            // backup layout.
            val appsLayoutJsonSet: HashSet<String> = getAppsLayoutJsonStrings()
            // With no apps, no layout file is produced and the destination directory is not
            // created.
            if (appsLayoutJsonSet.isEmpty()) {
                return
            }
            // The preference must be written before zipping, since zipPreferenceFile reads the
            // preference with the same name, "secure.folder.backup.apps".
            writeAppsLayoutXmlFile(appsLayoutJsonSet)

            // Create zip file for preference.
            val filePath: String = backupRestorePath.applicationDataDirectory + File.separator
            zipUtil.zipPreferenceFile(filePath,
                "secure.folder.backup.apps", "securefolderapps.zip")

            // Encrypt zipped preference file.
            fileUtil.encryptZip(filePath, "",
                "securefolderapps.zip",
                "securefolderapps.az")

            // Copy encrypted preference zip to the backup path.
            fileUtil.createDirectory(path)
            // Only the encrypted .az file reaches the backup path; the local copy is deleted right
            // after.
            fileMover.copyFile(filePath + "securefolderapps.az",
                fileUtil.concat(path, "securefolderapps.az"), true)

            fileUtil.deleteFile(filePath + "securefolderapps.az")
        } catch (e: Exception) {
            history.e(tag, "Exception occurred in backupAppsLayout. ${e.message}")
        }
    }

    private fun writeAppsLayoutXmlFile(appsLayoutJsonSet: HashSet<String>) {
        history.d(tag, "writeAppsLayoutXmlFile")
        // Injected on each call with the same qualifier that the zip step uses, so both refer to
        // one preference store.
        val preference: Preference by inject(named("secure.folder.backup.apps"))
        preference.setStringSetImmediately("pref_secure_folder_apps",
                appsLayoutJsonSet)
    }

    private suspend fun getAppsLayoutJsonStrings(): HashSet<String> {
        history.d(tag, "getAppsLayoutJsonStrings")
        val appList: List<App> = repository.getAppList()
        // A set is used, so apps whose JSON strings are identical collapse into one entry; the
        // order is kept only through the listOrder field.
        val appsLayoutJsonSet = HashSet<String>()
        for (app in appList) {
            val jsonObject = JSONObject()
            jsonObject.put("packageName", app.packageName)
            jsonObject.put("shortcutName", app.activityName)
            jsonObject.put("listOrder", app.position)
            // The icon bytes are Base64-encoded so that they can sit in a JSON string value.
            jsonObject.put("appIcon", Base64.encodeToString(app.icon, Base64.DEFAULT))
            jsonObject.put("appName", app.label)
            appsLayoutJsonSet.add(jsonObject.toString())
            history.d(tag, "layout backup - package name: ${app.packageName}")
        }
        return appsLayoutJsonSet
    }

    private fun backupApk() {
        val userAppList = appBackupUtil.installedAppsCanBeBackedUp
        for (app in userAppList) {
            // Every app gets an entry, even one whose split zip fails below.
            apkInfoJsonObjects.add(buildApkInfoJsonObject(app))

            // Apps with a null or empty splitSourceDirs skip this block, and only their base APK
            // is described.
            app.splitSourceDirs?.takeIf { it.isNotEmpty() }?.let {
                // If an application contains split APK, create a zipped file of its splits then copy it to the smart switch backup directory.
                createBackupCacheFolder()
                createSmartSwitchBackupFolder()
                val fileName = "${app.packageName}.zip"
                val zipFile = "${backupRestorePath.appBackupCacheDirectory}$fileName"
                // A null result means zipping failed.
                if (fileUtil.zipSplitFiles(it, zipFile) == null) {
                    // Zipping has failed.
                    history.e(tag, "Error occurred while zipping apk split files")
                    // Skips the copy for this app only; the apps after it are still backed up.
                    return@let
                }
                // Copy zipped splits.
                val destinationPath =
                    "${backupRestorePath.smartSwitchBackupDirectory}$fileName"
                // The zip is copied, not moved, so it stays in the cache directory.
                fileMover.copyFile(zipFile, destinationPath,
                    true)
            }
        }
    }

    private fun createSmartSwitchBackupFolder() {
        fileUtil.createDirectory(backupRestorePath.smartSwitchBackupDirectory)
    }

    private fun createBackupCacheFolder() {
        fileUtil.createDirectory(backupRestorePath.appBackupCacheDirectory)
    }

    private fun buildApkInfoJsonObject(appInfo: ApplicationInfo): JSONObject {
        // Only a URI and metadata for the base APK are recorded; the file itself is not copied
        // here.
        val apkUri = Uri.fromFile(File(appInfo.sourceDir))
        // For example, package com.example.app gives "/BACKUP/APP/com.example.app", and filepath
        // then becomes ".../base.apk".
        val filePath = "/BACKUP/APP/${appInfo.packageName}"

        history.d(tag, "APK uri is : $apkUri")

        // File.length returns 0 when the file does not exist, so a missing APK adds nothing to the
        // total.
        val apkSize = File(appInfo.sourceDir).length()
        totalBackupSize += apkSize
        history.d(tag, "Apk Size: $apkSize Total Backup Size: $totalBackupSize")

        return JSONObject()
            .apply {
                // If a put throws, the keys added before it stay in place and the partial object
                // is still returned.
                try {
                    put("URI", apkUri)
                    put("filepath", "$filePath/base.apk")
                    put("filename", "base.apk")
                    put("size", apkSize)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
    }
}
