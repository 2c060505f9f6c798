/*
 * Restores a secure folder's apps from a backup directory. startRestore clears the failure list,
 * reorganises any apk files found under the cloud cache path, then extracts the app preference
 * file from an archive in restoreDirectoryPath and reads its style flag. For the "FOLDER" style it
 * installs apks from per-package subdirectories, then rebuilds the layout by passing the saved
 * layout JSON strings through a parser and three helpers. ApkInstaller reports each result back
 * through this class's ApkInstallerListener callbacks, and failed package names are collected for
 * getFailedItems. Any exception during restoreApps is logged, not rethrown.
 */
package com.samsung.knox.securefolder.backupandrestore.work.restorework

import org.koin.core.context.GlobalContext
import com.samsung.knox.securefolder.backupandrestore.constant.BackupRestorePath
import com.samsung.knox.securefolder.backupandrestore.util.SignatureTokenChecker
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.AppRestoreFileUtil
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.BackupRestoreFileUtil
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.PackagePolicyUtil
import com.samsung.knox.securefolder.backupandrestore.work.helper.restore.app.AdjustPositionHelper
import com.samsung.knox.securefolder.backupandrestore.work.helper.restore.app.EnableOrInstallHelper
import com.samsung.knox.securefolder.backupandrestore.work.helper.restore.app.UpdateAppRepositoryHelper
import com.samsung.knox.securefolder.backupandrestore.wrapper.JSONObjectWrapper
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.preference.Preference
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import org.json.JSONException
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import java.io.File

/**
 * restoreDirectoryPath holds both the encrypted app archive and one subdirectory per package;
 * installApkInDirectoryPath decides whether those subdirectories are installed at all.
 */
class AppRestoreWorkImpl(
    private val restoreDirectoryPath: String,
    private val installApkInDirectoryPath: Boolean
) : RestoreWork, KoinComponent, ApkInstallerListener {
    private val tag = "AppRestoreWorkImpl"
    private val history: History by inject(qualifier = named("backupRestoreHistory"))
    private val appRestoreFileUtil: AppRestoreFileUtil by inject()
    private val fileUtil: BackupRestoreFileUtil by inject()
    private val backupRestorePath: BackupRestorePath = BackupRestorePath()
    private val packagePolicyUtil: PackagePolicyUtil by inject()
    private val signatureTokenChecker: SignatureTokenChecker by inject()
    /**
     * Resolved on first use and then reused for every policy check in the install loop.
     */
    private val userId by lazy { get<UserHandleWrapper>().semGetMyUserId() }
    /**
     * The installer is built with this instance, so its results arrive in success and failure
     * below.
     */
    private val apkInstaller: ApkInstaller by inject {
        parametersOf(this)
    }
    private val adjustPositionHelper: AdjustPositionHelper by inject()
    private val enableOrInstallHelper: EnableOrInstallHelper by inject()
    private val updateAppRepositoryHelper: UpdateAppRepositoryHelper by inject()
    private val jsonObjectWrapper: JSONObjectWrapper by inject()
    private val appLayoutParser: AppLayoutParser by inject()
    private val preference: Preference by inject(qualifier = named("secure.folder.backup.apps"))
    /**
     * The file removed by deleteAppPreferenceFile once a restore attempt finishes.
     */
    private val backupFilePath: String =
        "${backupRestorePath.sharedPreferencesDirectory}secure.folder.backup.apps.xml"

    /**
     * Filled by failure, cleared at the start of each startRestore, and returned as is by
     * getFailedItems.
     */
    private val installFailedPackages by lazy<MutableList<String>> { mutableListOf() }

    /**
     * An empty preference means nothing was extracted, so "INVALID" is returned and errorKnoxStyle
     * reports a missing style; a non-empty preference without the key falls back to "FOLDER".
     */
    private fun getBackedUpStyleFlag() : String {
        return if(preference.all().isEmpty())
            "INVALID"
        else
            preference.getString("pref_secure_folder_style_flag", "FOLDER")
    }

    /**
     * Each string is one app's layout entry in JSON; an absent key yields an empty set, which
     * installs and restores nothing.
     */
    private fun getLayoutJSONs() : Set<String> {
        return preference.getStringSet("pref_secure_folder_apps",
            HashSet<String>()
        )
    }

    private fun preProcessOldBackedUpApks() {
        history.d(tag, "preProcessOldBackedUpApks")
        val fileList = appRestoreFileUtil.findFilesWithExtension(backupRestorePath.cloudCachePath, "apk")
        appRestoreFileUtil.fixDirectoryStructure(fileList)
    }

    private fun installDownloadedApk(layoutJSONs: Set<String>) {
        if(installApkInDirectoryPath == false) {
            history.i(tag, "installDownloadedApk() - installApkInDirectoryPath is false, return")
            return
        }

        history.d(tag, "installDownloadedApk()")

        val packagesFromLayout = parsePackageName(layoutJSONs)
        val restorePathFile = restoreDirectoryPath.let {
            fileUtil.createFile(path = it)
        }

        // A missing path or a plain file skips installation entirely.
        if (restorePathFile.exists() && restorePathFile.isDirectory) {
            // Only subdirectories count, and each directory's name is taken as the package name; a
            // null listing skips the loop.
            val packageFiles = restorePathFile.listFiles { file ->
                file.isDirectory
            }
            packageFiles?.forEach {
                history.d(tag, "installDownloadedApk() - now in ${it.path}")
                val packageName = it.name
                // A package is installed only if it appears in the layout and the restore-side
                // policy check (isBackup = false) allows it for this user.
                if(isNotInLayoutFile(packagesFromLayout, packageName) ||
                    packagePolicyUtil.isAvailableToBeBackedUpAndRestored(packageName = packageName,
                        userId = userId,
                        isBackup = false
                    ) == false) {
                    history.w(tag, "installDownloadedApk() - $packageName is not in backup list or not available to be restored")
                } else {
                    val baseApk = appRestoreFileUtil.findBaseApkFile(it)
                    if(baseApk.size == 0) {
                        history.w(tag, "installDownloadedApk() - no base apk in ${it.path}")
                    } else {
                        // When several base apks are found, only the first one is installed.
                        val base = baseApk[0]
                        // A base apk that checkIsTarget accepts is skipped instead of installed.
                        if(signatureTokenChecker.checkIsTarget(base.path)) {
                            history.i(tag, "installDownloadedApk() - it doesn't necessary to install because samsung preload app already exist.: ${it.path}")
                        } else {
                            installPackage(base, findSplitApks(it, packageName), packageName)
                        }
                    }
                }
            }
            cleanAllApks()
        }
    }

    private fun cleanAllApks() {
    }

    /**
     * Linear search over the parsed layout names; true means the package has no layout entry.
     */
    private fun isNotInLayoutFile(packagesFromLayout: ArrayList<String>, packageName: String): Boolean {
        val contain = packagesFromLayout.contains(packageName)
        val isNotInLayout = !contain
        history.d(tag, "isNotInLayoutFile() - packageName[$packageName], isNotInLayoutFile[$isNotInLayout]")
        return isNotInLayout
    }

    /**
     * The split archive is expected inside the package directory and named after the package, e.g.
     * dir /r/com.a gives /r/com.a/com.a.zip; if unzipping fails, an empty array is returned and
     * only the base apk is installed.
     */
    private fun findSplitApks(packageDir: File, packageName: String) : Array<File> {
        val splitApkFiles: Array<File> = arrayOf()

        val splitZip = packageDir.path + File.separator + packageName + ".zip"

        if(fileUtil.unzipSplitFiles(splitZip, packageName)) {
            history.d(tag, "unzipping split zip file succeed")
            return appRestoreFileUtil.findSplitApkFiles(packageDir)
        } else {
            history.e(tag, "unzipping split zip file failed")
            history.e(tag, "proceeding installation with base apk only. Expect the installation to fail")
            return splitApkFiles
        }
    }

    /**
     * Entries that fail to parse or lack "packageName" are logged and left out; duplicates are
     * kept.
     */
    private fun parsePackageName(layoutJsons: Set<String>) : ArrayList<String> {
        val packageList = ArrayList<String>()
        layoutJsons.forEach {
            try{
                val info = jsonObjectWrapper.getJSONObject(it)
                packageList.add(info.getString("packageName"))
            } catch (e: JSONException) {
                history.e(tag, "error in json parse - $e")
            }
        }
        return packageList
    }

    override suspend fun startRestore() {
        history.d(tag, "startRestore() - start")
        // Cleared first so failures from an earlier run are not reported again.
        installFailedPackages.clear()
        preProcessOldBackedUpApks()
        restoreApps()
        history.d(tag, "startRestore() - end")
    }

    /**
     * Exceptions thrown by extraction, errorKnoxStyle or restoreLayout all end here, so the
     * preference file is deleted only on success or by errorKnoxStyle itself.
     */
    private suspend fun restoreApps() {
        history.d(tag, "restoreApps()")

        try {
            extractAppBackupFile()

            val restoredStyle = getBackedUpStyleFlag()
            history.d(tag, "restoreApps() - style from backup file: $restoredStyle")

            restoreAccordingToStyle(restoredStyle)

            deleteAppPreferenceFile()
        } catch (e: Exception) {
            history.e(tag, "${e.message}")
        }
    }

    private fun deleteAppPreferenceFile() {
        fileUtil.deleteFile(backupFilePath)
    }

    @Throws(Exception::class)
    private fun extractAppBackupFile() {
        try {
            fileUtil.extractPreferenceFileFromAz(
                restoreDirectoryPath,
                sessionKey = "",
                zipFileName = "securefolderapps.zip",
                azFileName = "securefolderapps.az"
            )
            history.d(tag, "extractAppBackupFile() - app backup file is extracted.")
        } catch (e: Exception) {
            throw Exception("Exception occurred while decrypting and extracting backup file.")
        }
    }

    /**
     * Apks are installed before the layout is restored, and both use the same set of layout
     * strings.
     */
    private suspend fun restoreAccordingToStyle(restoredStyle: String) {
        when(restoredStyle) {
            "FOLDER" -> {
                val layoutJSONs = getLayoutJSONs()
                installDownloadedApk(layoutJSONs)
                restoreLayout(layoutJSONs)
            }
            else -> {
                errorKnoxStyle(restoredStyle)
            }
        }
    }

    /**
     * Deletes the preference file itself because restoreApps skips its own delete once this
     * throws; "INVALID" gets a distinct message from an unsupported style value.
     */
    private fun errorKnoxStyle(restoredStyle: String) {
        setIOErrorStatus()
        deleteAppPreferenceFile()
        if(restoredStyle == "INVALID") {
            throw IllegalArgumentException("cannot find style value. cannot try to restore")
        } else {
            throw IllegalArgumentException("Don't support restoredStyle[${restoredStyle}]")
        }
    }

    @Throws(Exception::class)
    private suspend fun restoreLayout(layoutJSONs: Set<String>) {
        try {
            val parsedLayouts = appLayoutParser.parseLayoutJSONs(layoutJSONs)
            val positionSortedLayouts = adjustPositionHelper.adjustPosition(parsedLayouts)
            val installedOrEnabledLayouts = enableOrInstallHelper.enableOrInstallPackage(positionSortedLayouts)
            updateAppRepositoryHelper.updateAppRepository(installedOrEnabledLayouts)
        } catch (e: Exception) {
            throw Exception("Exception occurred while restoring layout. ${e.message}")
        }
    }

    private fun installPackage(baseApk: File, splitApks: Array<File>, packageName: String) {
        apkInstaller.execute(baseApk, splitApks, packageName)
    }

    private fun setIOErrorStatus() {
    }

    override fun success(packageName: String) {
        history.d(tag, "apk is installed successfully")
    }

    /**
     * Only the package name is kept; the error code goes to the log alone.
     */
    override fun failure(errorCode: Int, packageName: String) {
        installFailedPackages.add(packageName)

        history.e(tag, "error - INSTALL APK FAILED! package: $packageName errorCode: $errorCode")
    }

    override fun getFailedItems(): List<String> {
        // The backing list itself is returned, so failures reported later also appear in it.
        return installFailedPackages
    }

    /**
     * Injection in this class resolves against the global Koin context.
     */
    override fun getKoin(): Koin = GlobalContext.get()
}
