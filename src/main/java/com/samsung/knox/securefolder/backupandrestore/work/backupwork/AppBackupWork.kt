/*
 * Backs up installed apps in one pass. It first runs the app layout backup work, then walks each
 * app that AppBackupUtil reports as backupable. For each app it records a JSON entry describing
 * the base APK and adds that APK's size to a running total. Apps with split APKs also have their
 * split files zipped into a cache folder and copied into the Smart Switch backup folder. The total
 * and the entries go to the callback before success is reported.
 */
package com.samsung.knox.securefolder.backupandrestore.work.backupwork

import android.content.pm.ApplicationInfo
import android.net.Uri
import org.koin.core.qualifier.named
import com.samsung.knox.securefolder.backupandrestore.constant.BackupRestorePath
import com.samsung.knox.securefolder.backupandrestore.model.BackupResult
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.AppBackupUtil
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.BackupRestoreFileMover
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.BackupRestoreFileUtil
import com.samsung.knox.securefolder.common.debug.dump.History
import java.io.File
import org.json.JSONException
import org.json.JSONObject
import org.koin.core.component.KoinComponent

class AppBackupWork(private val callback: BackupWorkCallback): KoinComponent, BackupWork {

    private val history : History by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<History>(named("backupRestoreHistory"))
    }
    private val tag = "AppBackupWork"

    private val fileUtil: BackupRestoreFileUtil by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<BackupRestoreFileUtil>()
    }
    private val fileMover: BackupRestoreFileMover by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<BackupRestoreFileMover>()
    }
    private val appBackupUtil : AppBackupUtil by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<AppBackupUtil>()
    }
    private val backupRestorePath = BackupRestorePath()

    private val appLayoutBackupWork: BackupWork by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<BackupWork>(named("appLayout"))
    }
    /**
     * Running sum of base APK sizes in bytes, added to by buildApkInfoJsonObject. Neither this nor
     * apkInfoJsonObjects is cleared here, so values accumulate across calls to startBackup on the
     * same instance.
     */
    private var totalBackupSize: Long = 0

    private val apkInfoJsonObjects = ArrayList<JSONObject>()

    /**
     * Returns true and reports success whenever it finishes; a failed zip only writes an error to
     * history, and the callback still receives every collected entry.
     */
    override suspend fun startBackup(path: String) : Boolean {
        // The layout backup is awaited before any APK work starts, and its Boolean result is not
        // checked.
        backupAppsLayout(path)
        backupApk()

        callback.result(totalBackupSize, apkInfoJsonObjects)
        callback.onSuccess(BackupResult())

        return true
    }

    private suspend fun backupAppsLayout(path: String) {
        appLayoutBackupWork.startBackup(path)
    }

    private fun backupApk() {
        for (appInfo in appBackupUtil.getInstalledAppsCanBeBackedUp()) {
            // The entry is added before the split check, so every listed app gets a base APK entry
            // even if it has no splits.
            apkInfoJsonObjects.add(buildApkInfoJsonObject(appInfo))

            // An app with null or empty splitSourceDirs ends here: only its base APK entry is kept
            // and no zip is made.
            val sourceDirs = appInfo.splitSourceDirs ?: continue
            if (sourceDirs.isEmpty()) continue

            // Both folders are created only when an app with splits is reached, and again for each
            // such app.
            createBackupCacheFolder()
            createSmartSwitchBackupFolder()

            val zipName = appInfo.packageName + ".zip"
            // For package a.b this gives appBackupCacheDirectory + "a.b.zip", and the same file
            // name is used in the Smart Switch folder.
            val targetPath = backupRestorePath.appBackupCacheDirectory + zipName

            if (fileUtil.zipSplitFiles(sourceDirs, targetPath) == null) {
                history.e(tag, "Error occurred while zipping apk split files")
                // A zip failure skips the copy for this app only; later apps are still backed up.
                continue
            }

            val targetDirectory = backupRestorePath.smartSwitchBackupDirectory + zipName
            fileMover.copyFile(targetPath, targetDirectory, true)

        }
    }

    private fun buildApkInfoJsonObject(appInfo: ApplicationInfo): JSONObject {
        val srcDir = appInfo.sourceDir
        val file = File(srcDir)
        val uri = Uri.fromFile(file)
        // The entry's filepath becomes /BACKUP/APP/<package>/base.apk, for example
        // /BACKUP/APP/a.b/base.apk; only the base APK is described, not the split files.
        val contentFilePath = "/BACKUP/APP/" + appInfo.packageName

        history.d(tag, "APK uri is : $uri")

        // File.length returns 0 for a missing file, so such an app adds nothing to the total but
        // still gets an entry.
        val fileSize = file.length()
        totalBackupSize += fileSize

        history.d(tag, "Apk Size: $fileSize Total Backup Size: $totalBackupSize")

        val apkInfoJsonObject = getKoin().get<JSONObject>()
        try {
            apkInfoJsonObject.put("URI", uri)
            apkInfoJsonObject.put("filepath", "$contentFilePath/base.apk")
            apkInfoJsonObject.put("filename", "base.apk")
            apkInfoJsonObject.put("size", fileSize)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return apkInfoJsonObject
    }

    private fun createBackupCacheFolder() {
        fileUtil.createDirectory(backupRestorePath.appBackupCacheDirectory)
    }

    private fun createSmartSwitchBackupFolder() {
        fileUtil.createDirectory(backupRestorePath.smartSwitchBackupDirectory)
    }
}
