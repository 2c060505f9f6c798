/*
 * Gathers the cloud backup items for installed apps, split APKs and the app layout. backup() wipes
 * and recreates a zip_files cache directory, then walks the apps that appBackupUtil reports as
 * backupable. For each app it adds an APK item that points at the installed sourceDir, plus a
 * zipped split-APK item when the app has split sources. Blocklisted packages and packages that can
 * no longer be found are skipped. Finally the appLayout BackupWork runs synchronously into the
 * knoxbackupfile cache directory, and its layout item is appended last.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.backup

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager

import com.samsung.knox.securefolder.backupandrestore.cloud.model.CloudItem
import com.samsung.knox.securefolder.backupandrestore.model.ItemType
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.AppBackupUtil
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.BackupRestoreFileUtil
import com.samsung.knox.securefolder.backupandrestore.work.backupwork.BackupWork
import com.samsung.knox.securefolder.common.debug.dump.History

import kotlinx.coroutines.runBlocking

import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

import java.io.File

/**
 * Backup Knox apps, split apks, app layout
 */
class AppBackupImpl : KoinComponent, CloudItemBackup {

    private val tag = AppBackupImpl::class.java.simpleName
    private val context: Context by inject()
    private val history: History by inject(qualifier = named("backupRestoreHistory"))
    private val packageManager: PackageManager by inject()
    private val appBackupUtil: AppBackupUtil by inject()
    private val backupRestoreFileUtil: BackupRestoreFileUtil by inject()

    private val appLayoutBackupWork: BackupWork by inject(qualifier = named("appLayout"))
    /**
     * Split-APK zips are written here as "<packageName>.zip". The directory is deleted at the
     * start of every backup, so zips from an earlier run do not survive.
     */
    private val backupDirectoryPath by lazy {
        "${context.cacheDir.absolutePath}${File.separator}zip_files${File.separator}"
    }
    /**
     * This is the directory handed to the layout work; the layout item's path assumes the work
     * writes securefolderapps.az into it.
     */
    private val appLayoutBackupPath by lazy {
        "${context.cacheDir.absolutePath}${File.separator}$KNOX_BACKUP_FILE${File.separator}"
    }

    override suspend fun backup(): List<CloudItem> {
        // The directory was just deleted, so mkdirs returning false means it could not be
        // recreated. In that case nothing at all is returned, not even the layout item.
        if (false == this.initBackupDirectory()) {
            return emptyList()
        }

        return getBackupApkItems()
    }

    private fun initBackupDirectory(): Boolean {
        val backupDirectory = getBackupDirectory()
        deleteAllFiles(backupDirectory)
        return createDirectory(backupDirectory)
    }

    private fun getBackupDirectory(): File {
        // The File comes from a Koin definition that takes the path as its parameter, so how it is
        // built depends on that definition.
        return get(parameters = { parametersOf(backupDirectoryPath) })
    }

    private fun deleteAllFiles(backupDirectory: File) {
        if (backupDirectory.exists()) {
            val result = backupDirectory.deleteRecursively()
            history.i(tag, "initBackupDirectory() - deleteRecursively : result[$result]")
        }
    }

    private fun createDirectory(directory: File): Boolean {
        val result = directory.mkdirs()
        history.i(tag, "initBackupDirectory() - mkdirs : result[$result]")
        return result
    }

    private fun getBackupApkItems(): List<CloudItem> {
        val apkItems = mutableListOf<CloudItem>()
        // Each main APK item is followed directly by its split zip item, if it has one, so the
        // pair stays adjacent in the list.
        appBackupUtil.getInstalledAppsCanBeBackedUp().forEach { app ->
            createApkItem(app)?.let { item ->
                apkItems.add(item)

                item.additionalItem?.let { apkItems.add(it) }
            }
        }
        apkItems.add(getAppLayoutBackupItem())
        return apkItems
    }

    private fun getAppLayoutBackupItem(): CloudItem {
        // startBackup is awaited before the item is built. Its result is only logged, so the
        // layout item is returned whether or not the work succeeded.
        runBlocking {
            val result = appLayoutBackupWork.startBackup(appLayoutBackupPath)
            history.i(tag, "getAppLayoutBackupItem() - result[$result]")
            result
        }

        return CloudItem(
            absolutePath = "${appLayoutBackupPath}securefolderapps.az",
            type = ItemType.APK_LAYOUT
        )
    }

    private fun createApkItem(app: ApplicationInfo): CloudItem? {
        val packageName = app.packageName

        try {
            if (isBlockListPackage(packageName)) {
                return null
            }

            // A package that disappears throws NameNotFoundException here. It is caught below and
            // the app is skipped, and because this call comes before getAdditionalItem, no split
            // zip is created for it.
            val packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA)
            val additionalItem = getAdditionalItem(app)

            val item = CloudItem(
                absolutePath = app.sourceDir,
                packageName = packageName,
                versionCode = packageInfo.longVersionCode.toInt(),
                type = ItemType.APK,
                additionalItem = additionalItem
            )
            history.d(tag, "createApkItem() - $item")
            return item
        } catch (e: PackageManager.NameNotFoundException) {
            history.w(tag, "createApkItem() - NameNotFoundException(${e.message})")
        }

        return null
    }

    private fun isBlockListPackage(packageName: String): Boolean {
        // This is the only package that gets blocked.
        if ("com.sec.android.easyMover" == packageName) {
            history.i(
                tag,
                "createApkItem() - packageName[$packageName] don't support from cloud server"
            )
            return true
        }

        return false
    }

    private fun getAdditionalItem(app: ApplicationInfo): CloudItem? {
        val splitApks = app.splitSourceDirs

        // Both a null and an empty split list mean there is no split item.
        if (splitApks.isNullOrEmpty()) {
            return null
        }

        // If zipping fails, only the split item is dropped; the main APK item is still created.
        val additional = createSplitApkZipFile(app) ?: return null

        return CloudItem(absolutePath = additional.path, type = ItemType.ZIPPED_APK_FILE)
    }

    private fun createSplitApkZipFile(app: ApplicationInfo): File? {
        val source = app.splitSourceDirs

        if (source == null) {
            history.i(tag, "createSplitApkZipFile() - splitSourceDirs is null!")
            return null
        }

        // For example, package com.example.app gives <cacheDir>/zip_files/com.example.app.zip.
        val targetFile = "$backupDirectoryPath${app.packageName}.zip"
        val zipFile = backupRestoreFileUtil.zipSplitFiles(source, targetFile)

        history.i(
            tag,
            "createSplitApkZipFile() - zipSplitFiles(splitSourceDir[${app.splitSourceDirs}], " +
                    "result[$zipFile]"
        )

        return zipFile
    }

    /**
     * Every inject and get in this class resolves against the globally started Koin context.
     */
    override fun getKoin(): Koin = GlobalContext.get()

    companion object {
        private const val KNOX_BACKUP_FILE = "knoxbackupfile"
    }
}
