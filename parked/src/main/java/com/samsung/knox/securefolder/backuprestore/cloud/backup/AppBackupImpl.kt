/*
 * Builds the list of cloud items for backing up the installed apps that can be backed up. backup()
 * first deletes and recreates a cache directory for zip files, and returns nothing if that
 * directory cannot be created. Each eligible app that is not on the block list becomes an APK item
 * made from its source path and version code. When the app has split APKs, a zipped item follows
 * it. Last, a blocking app layout backup is run and its archive is appended as the final item.
 * setBlockList must be called before backup() for the filter to apply.
 */
package com.samsung.knox.securefolder.backuprestore.cloud.backup

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import com.samsung.knox.securefolder.backuprestore.cloud.model.CloudItem
import com.samsung.knox.securefolder.backuprestore.cloud.model.ItemType
import com.samsung.knox.securefolder.backuprestore.util.AppBackupUtil
import com.samsung.knox.securefolder.backuprestore.work.BackupWork
import com.samsung.knox.securefolder.common.util.BackupRestoreFileUtil
import com.samsung.knox.securefolder.debug.dump.History
import java.io.File
import kotlinx.coroutines.runBlocking
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class AppBackupImpl : KoinComponent, CloudItemBackup {
    companion object {
        const val ZIP_DIRECTORY = "zip_files"
        const val BACKUP_PATH = "knoxbackupfile"
    }

    private val tag = this::class.java.simpleName

    private val context: Context by inject()
    private val history: History by inject(named("backupRestoreHistory"))
    private val packageManager: PackageManager by inject()
    private val appBackupUtil: AppBackupUtil by inject()
    private val backupRestoreFileUtil: BackupRestoreFileUtil by inject()
    private val appLayoutBackupWork: BackupWork by inject(named("appLayout"))

    /**
     * The trailing separator lets a file name be appended directly, so createSplitApkZipFile
     * yields paths such as cacheDir/zip_files/<package>.zip.
     */
    private val backupDirectoryPath by lazy {
        val directoryPath =
            context.cacheDir.absolutePath + File.separator + ZIP_DIRECTORY + File.separator
        directoryPath
    }

    private val appLayoutBackupPath by lazy {
        val backupPath =
            context.cacheDir.absolutePath + File.separator + BACKUP_PATH + File.separator
        backupPath
    }

    /**
     * This list is empty by default, so every eligible app is backed up until setBlockList
     * replaces it.
     */
    private var blockList = listOf<String>()

    override fun setBlockList(blockList: List<String>) {
        this.blockList = blockList
    }

    override suspend fun backup(): List<CloudItem> {
        // On failure the result is an empty list, with no APK items and no layout item.
        if (!initBackupDirectory()) {
            return emptyList()
        }

        val apkItems: MutableList<CloudItem> = getBackupApkItems()

        return apkItems
    }

    private fun initBackupDirectory(): Boolean {
        val backupDirectory: File = getBackupDirectory()

        // Deleting first removes stale zips from an earlier run. If the directory survives
        // deletion, mkdirs returns false because it already exists, and backup() stops.
        deleteAllFiles(backupDirectory)

        return createDirectory(backupDirectory)
    }

    private fun getBackupDirectory(): File {
        // The File is resolved through Koin, with the path passed as its parameter.
        val backupDirectory: File = get { parametersOf(backupDirectoryPath) }
        return backupDirectory
    }

    private fun deleteAllFiles(backupDirectory: File) {
        if (backupDirectory.exists()) {
            val result = backupDirectory.deleteRecursively()
            history.i(tag, "initBackupDirectory() - deleteRecursively : result[${result}]")
        }
    }

    private fun createDirectory(directory: File): Boolean {
        val result = directory.mkdirs()
        history.i(tag, "initBackupDirectory() - mkdirs : result[${result}]")
        return result
    }

    private fun getBackupApkItems(): MutableList<CloudItem> {
        val apkItems = mutableListOf<CloudItem>()

        val canBeBackedUpApk = appBackupUtil.getInstalledAppsCanBeBackedUp()
        for (applicationInfo in canBeBackedUpApk) {
            // This skips both blocked packages and packages the package manager can no longer
            // find.
            val apkItem = createApkItem(applicationInfo) ?: continue
            apkItems.add(apkItem)
            // A split archive item is placed right after the base APK item of its own app.
            val additionalItem = apkItem.additionalItem ?: continue
            apkItems.add(additionalItem)
        }
        // The layout item is added in every case, even when no app qualifies.
        apkItems.add(getAppLayoutBackupItem())
        return apkItems
    }

    private fun getAppLayoutBackupItem(): CloudItem {
        // Blocks until the app layout backup has been written
        runBlocking {
            // The result is only logged, so the item below is returned whether or not the layout
            // backup succeeded.
            val result = appLayoutBackupWork.startBackup(appLayoutBackupPath)
            history.i(tag, "getAppLayoutBackupItem() - result[${result}]")
            result
        }
        // The path relies on the layout work writing securefolderapps.az under
        // appLayoutBackupPath.
        return CloudItem(
            "${appLayoutBackupPath}securefolderapps.az",
            type = ItemType.APK_LAYOUT
        )
    }

    private fun createApkItem(applicationInfo: ApplicationInfo): CloudItem? {
        val packageName = applicationInfo.packageName

        if (isBlockListPackage(packageName)) {
            return null
        }

        try {
            // The package info is fetched only for its version code. This throws
            // NameNotFoundException if the app is no longer installed.
            val packageInfo: PackageInfo = packageManager.getPackageInfo(
                packageName,
                PackageManager.GET_META_DATA
            )
            val apkItem = CloudItem(
                applicationInfo.sourceDir,
                type = ItemType.APK,
                packageName = packageName,
                packageVersion = packageInfo.versionCode,
                additionalItem = getAdditionalItem(applicationInfo)
            )
            history.d(tag, "createApkItem() - $apkItem")
            return apkItem
        } catch (e: PackageManager.NameNotFoundException) {
            history.w(tag, "createApkItem() - NameNotFoundException(${e.message})")
            return null
        }
    }

    private fun isBlockListPackage(packageName: String): Boolean {
        // Matching is by exact package name.
        if (blockList.contains(packageName)) {
            history.i(
                tag,
                "createApkItem() - packageName[${packageName}] don't support from cloud server"
            )
            return true
        }
        return false
    }

    private fun getAdditionalItem(applicationInfo: ApplicationInfo): CloudItem? {
        // A null or empty splitSourceDirs means the app has no split APKs, so there is no
        // additional item.
        applicationInfo.splitSourceDirs?.let {
            if (it.isEmpty()) {
                return null
            }
        } ?: return null
        // A null result from zipping drops the split item, but the base APK item is still kept.
        val zipFile = createSplitApkZipFile(applicationInfo) ?: return null
        return CloudItem(zipFile.path, type = ItemType.ZIPPED_APK_FILE)
    }

    private fun createSplitApkZipFile(applicationInfo: ApplicationInfo): File? {
        val zipFileName = "${applicationInfo.packageName}.zip"
        val pathName = "${backupDirectoryPath}$zipFileName"
        val result = backupRestoreFileUtil.zipSplitFiles(applicationInfo.splitSourceDirs, pathName)
        history.i(
            tag,
            "createSplitApkZipFile() - zipSplitFiles(splitSourceDir[${applicationInfo.splitSourceDirs}], result[$result]"
        )
        return result
    }
}
