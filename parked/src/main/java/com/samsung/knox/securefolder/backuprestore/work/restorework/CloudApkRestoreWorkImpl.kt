/*
 * Restores cloud-downloaded APKs for the current user. Items that pass the package policy check
 * are mapped to a base APK file under downloadPath, plus any split APKs unpacked from a zip beside
 * it, and are then passed to the installer. The installer receives this object as its listener, so
 * its success and failure calls come back here. Packages whose paths fall outside downloadPath,
 * and packages whose installs fail, are collected in one list that getFailedItems exposes.
 */
package com.samsung.knox.securefolder.backuprestore.work.restorework

import com.samsung.knox.securefolder.backuprestore.PackagePolicyUtil
import com.samsung.knox.securefolder.backuprestore.cloud.model.CloudItem
import com.samsung.knox.securefolder.backuprestore.util.ZipUtil
import com.samsung.knox.securefolder.backuprestore.work.RestoreWork
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.debug.dump.History

import java.io.File
import java.io.IOException

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class CloudApkRestoreWorkImpl(
    private val downloadPath: String,
    private val apkItems: List<CloudItem>,
) : RestoreWork, ApkInstallerListener, KoinComponent {

    private val tag = javaClass.simpleName
    private val history: History by inject(named("backupRestoreHistory"))
    private val packagePolicyUtil: PackagePolicyUtil by inject()
    private val userHandleWrapper: UserHandleWrapper by inject()
    private val zipUtil: ZipUtil by inject()
    /**
     * This instance is passed to the installer as a parameter, so the installer's success() and
     * failure() callbacks land in this class.
     */
    private val apkInstaller: ApkInstaller by inject { parametersOf(this@CloudApkRestoreWorkImpl) }
    /**
     * Filled by the path check in startRestore and by failure(); getFailedItems returns this same
     * list object.
     */
    private val installFailedPackages: MutableList<String> by lazy { mutableListOf() }

    override fun getFailedItems(): List<String> = installFailedPackages

    override suspend fun startRestore() {
        // Cleared first so a repeated run reports only its own failures.
        installFailedPackages.clear()

        if (apkItems.isEmpty()) {
            history.w(tag, "startRestore() - apkItems size is 0!")
            return
        }

        // Items rejected by policy are dropped here without being added to installFailedPackages.
        val installApkItems: List<CloudItem> = checkPolicy()

        if (installApkItems.isEmpty()) {
            history.w(tag, "startRestore() - installApkItems size is 0!")
            return
        }

        installApkItems.forEach {
            val apkFile = getApkFile(it)
            // A file name containing ".." can resolve outside downloadPath; such an item is
            // recorded as failed and skipped.
            if (!isInsideDownloadPath(apkFile.path)) {
                history.e(tag, "startRestore() - invalid apk path, packageName[${it.packageName}]")
                installFailedPackages.add(it.packageName)
                return@forEach
            }
            val splitApkFiles = getSplitApkFiles(it)
            // Whether each install succeeds is reported later through success() or failure(), not
            // by a return value.
            apkInstaller.execute(apkFile, splitApkFiles, it.packageName)
        }
    }

    private fun getApkFile(apkItem: CloudItem): File {
        // The file name is appended directly, without adding a separator.
        return File(
            downloadPath + apkItem.fileName
        )
    }

    // Split APKs are shipped as a zip next to the base APK and extracted into a per-package folder
    private fun getSplitApkFiles(apkItem: CloudItem): Array<File> {
        // Without an additionalItem there are no split APKs, and an empty array is returned.
        return apkItem.additionalItem?.let {
            try {
                // Every ".apk" in the name is replaced, so "app.apk" becomes "app.zip".
                val zipPath = "$downloadPath${apkItem.fileName.replace(".apk", ".zip")}"
                val destPath = downloadPath + File.separator + apkItem.packageName
                if (!isInsideDownloadPath(zipPath) || !isInsideDownloadPath(destPath)) {
                    history.e(tag, "getSplitApkFiles() - invalid split apk path, packageName[${apkItem.packageName}]")
                    return@let arrayOf<File>()
                }
                zipUtil.unZip(zipPath, destPath)
                // listFiles() returns null when destPath is not a directory; the let then yields
                // null and the elvis below turns it into an empty array.
                File(destPath).listFiles()
            } catch (e: IOException) {
                history.e(tag, "startRestore() - occur exception[${e.message}]")
                arrayOf()
            }
        } ?: arrayOf()
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing. The trailing separator
     * stops "/dl" from matching "/dl2/x", and downloadPath itself does not match. Any IOException
     * counts as outside.
     */
    private fun isInsideDownloadPath(path: String): Boolean {
        return try {
            val basePath = File(downloadPath).canonicalPath
            val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
            File(path).canonicalPath.startsWith(prefix)
        } catch (e: IOException) {
            false
        }
    }

    private fun checkPolicy(): List<CloudItem> {
        return apkItems.filter { item ->
            isAvailableRestore(item.packageName)
        }
    }

    private fun isAvailableRestore(packageName: String): Boolean {
        // The policy check runs against the user this process runs as.
        val userId = userHandleWrapper.semGetMyUserId()

        return packagePolicyUtil.isAvailableToBeBackedUpAndRestored(
            packageName,
            userId,
            false,
        )
    }

    override fun success(packageName: String) {
        history.i(tag, "success() - packageName[$packageName]")
    }

    /**
     * Only the package name is recorded; the error code appears only in the log.
     */
    override fun failure(errorCode: Int, packageName: String) {
        history.e(tag, "failure() - errorCode[$errorCode], packageName[$packageName]")
        installFailedPackages.add(packageName)
    }
}
