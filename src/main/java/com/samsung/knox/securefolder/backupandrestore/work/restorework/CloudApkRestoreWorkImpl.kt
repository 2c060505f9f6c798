/*
 * Restores apps from cloud-downloaded files. It keeps only the items that package policy allows
 * for the current user, finds each base APK, and unzips any split APKs from a sibling zip. It then
 * hands each set to an injected installer. The installer reports back through success and failure
 * on this object. failure adds the package name to a list that getFailedItems exposes, and
 * startRestore empties that list first.
 */
package com.samsung.knox.securefolder.backupandrestore.work.restorework

import com.samsung.knox.securefolder.backupandrestore.model.CloudItemData
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.PackagePolicyUtil
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.ZipUtil
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import java.io.File
import java.io.IOException

class CloudApkRestoreWorkImpl(
    private val downloadPath: String, private val apkItems: List<CloudItemData>,
) : RestoreWork, ApkInstallerListener, KoinComponent {
    private val history: History by inject(named("backupRestoreHistory"))
    private val tag = CloudApkRestoreWorkImpl::class.java.simpleName
    private val packagePolicyUtil: PackagePolicyUtil by inject()
    private val userHandleWrapper: UserHandleWrapper by inject()
    private val zipUtil: ZipUtil by inject()

    /**
     * This object is passed as the Koin parameter, so the installer's results arrive in success
     * and failure here.
     */
    private val apkInstaller: ApkInstaller by inject {
        parametersOf(this)
    }

    /**
     * Holds package names in the order failure was called, with duplicates kept if a package fails
     * twice.
     */
    private val installFailedPackages: MutableList<String> by lazy { mutableListOf() }

    override fun getFailedItems(): List<String> {
        return installFailedPackages
    }

    /**
     * Keeps the original order; for example, items A, B, C where only B is disallowed yield A, C.
     */
    private fun checkPolicy(): List<CloudItemData> {
        val apkList: MutableList<CloudItemData> = mutableListOf()
        apkItems.forEach {
            val result = isAvailableRestore(it.packageName)
            if (result) {
                apkList.add(it)
            }
        }
        return apkList
    }

    // File instances are provided through Koin
    private fun createFile(path: String): File {
        return get<File> { parametersOf(path) }
    }

    private fun getApkFile(apkItem: CloudItemData): File {
        // No separator is inserted, so downloadPath must already end with one; for example "/dl/"
        // plus "app.apk" gives "/dl/app.apk".
        val apkPath = downloadPath + apkItem.fileName
        return createFile(apkPath)
    }

    private fun getSplitApkFiles(apkItem: CloudItemData): Array<File> {
        if (!apkItem.hasAdditionalItem) {
            return arrayOf()
        }
        try {
            // For fileName "app.apk" this reads "<downloadPath>app.zip" and extracts into
            // "<downloadPath>/<packageName>".
            val zipPath = "$downloadPath${apkItem.fileName.replace(".apk", ".zip")}"
            val unzipPath = "$downloadPath${File.separator}${apkItem.packageName}"
            zipUtil.unZip(zipPath, unzipPath)
            val unzipFile = createFile(unzipPath)
            val splitApkFiles = unzipFile.listFiles()
            // listFiles returns null when the path is not a readable directory, which becomes an
            // empty split list.
            return splitApkFiles ?: arrayOf()
        } catch (e: IOException) {
            history.e(tag, "startRestore() - occur exception[${e.message}]")
            return arrayOf()
        }
    }

    private fun isAvailableRestore(packageName: String): Boolean {
        val result = packagePolicyUtil.isAvailableToBeBackedUpAndRestored(
            packageName, userHandleWrapper.semGetMyUserId(), false
        )
        return result
    }

    override fun failure(errorCode: Int, packageName: String) {
        history.e(tag, "failure() - errorCode[$errorCode], packageName[$packageName]")
        installFailedPackages.add(packageName)
    }

    override fun getKoin() = GlobalContext.get()

    override suspend fun startRestore() {
        // Reset so that failures from an earlier run do not carry into this one.
        installFailedPackages.clear()
        if (apkItems.isEmpty()) {
            history.w(tag, "startRestore() - apkItems size is 0!")
            return
        }
        val installApkItems = checkPolicy()
        if (installApkItems.isEmpty()) {
            history.w(tag, "startRestore() - installApkItems size is 0!")
            return
        }
        installApkItems.forEach {
            val apkFile = getApkFile(it)
            val splitApkFiles = getSplitApkFiles(it)
            apkInstaller.execute(apkFile, splitApkFiles, it.packageName)
        }
    }

    override fun success(packageName: String) {
        history.i(tag, "success() - packageName[$packageName]")
    }
}
