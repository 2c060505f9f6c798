/*
 * Restores backed-up apps into the current user. startRestore clears the failure list, passes
 * every ".apk" found under the cloud cache path to fixDirectoryStructure, and then extracts the
 * app preference archive from the restore directory. It then reads a style flag from that
 * preference and, only for "FOLDER", installs APKs from per-package subdirectories and rebuilds
 * the layout from the stored JSON strings. An injected ApkInstaller receives this object as its
 * listener, so its failure callbacks fill the list that getFailedItems returns. Every exception
 * raised during the restore is logged and swallowed in restoreApps.
 */
package com.samsung.knox.securefolder.backuprestore.work.restorework

import com.samsung.knox.securefolder.backuprestore.PackagePolicyUtil
import com.samsung.knox.securefolder.backuprestore.constant.BackupRestorePath
import com.samsung.knox.securefolder.backuprestore.util.AppRestoreFileUtil
import com.samsung.knox.securefolder.backuprestore.util.SignatureTokenChecker
import com.samsung.knox.securefolder.backuprestore.util.restore.app.AdjustPositionHelper
import com.samsung.knox.securefolder.backuprestore.util.restore.app.EnableOrInstallHelper
import com.samsung.knox.securefolder.backuprestore.util.restore.app.UpdateAppRepositoryHelper
import com.samsung.knox.securefolder.backuprestore.work.RestoreWork
import com.samsung.knox.securefolder.common.util.BackupRestoreFileUtil
import com.samsung.knox.securefolder.common.util.CollectionsKt
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.preference.Preference
import java.io.File
import java.io.FileFilter
import org.json.JSONException
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

/**
 * restoreDirectoryPath holds both the encrypted archive and one subdirectory per package.
 * installApkInDirectoryPath only gates APK installation, and the layout restore runs either way.
 */
class AppRestoreWorkImpl(
     private val restoreDirectoryPath: String,
     private val installApkInDirectoryPath: Boolean) : KoinComponent,
                                                       RestoreWork,
                                                       ApkInstallerListener
{
    private val tag = javaClass.simpleName

    private val history: History by inject(named("backupRestoreHistory"))
    private val appRestoreFileUtil: AppRestoreFileUtil by inject()
    private val fileUtil: BackupRestoreFileUtil by inject()

    private val backupRestorePath = BackupRestorePath()
    private val packagePolicyUtil: PackagePolicyUtil by inject()
    private val signatureTokenChecker: SignatureTokenChecker by inject()

    // Resolved on first access, which is the first package policy check in installDownloadedApk.
    private val userId by lazy { get<UserHandleWrapper>().semGetMyUserId() }

    // Passing this instance as the parameter lets the installer report results through success and
    // failure below.
    private val apkInstaller: ApkInstaller by inject { parametersOf(this) }
    private val adjustPositionHelper: AdjustPositionHelper by inject()
    private val enableOrInstallHelper: EnableOrInstallHelper by inject()
    private val updateAppRepositoryHelper: UpdateAppRepositoryHelper by inject()

    private val appLayoutParser: AppLayoutParser by inject()

    // This is the preference file that extraction produces. deleteAppPreferenceFile removes it
    // after a layout restore and before an unsupported style aborts.
    private val backupFilePath
            = backupRestorePath.sharedPreferencesDirectory + "secure.folder.backup.apps.xml"

    // Only failure() adds to this list. getFailedItems hands out this same mutable list, so
    // callers see later additions.
    private val installFailedPackages: MutableList<String> by lazy { mutableListOf() }
    override fun getFailedItems(): MutableList<String> {
        return installFailedPackages
    }

    override suspend fun startRestore() {
        history.d(tag, "startRestore() - start")

        // Clearing first keeps packages that failed in an earlier call from being reported again.
        installFailedPackages.clear()
        preProcessOldBackedUpApks()
        restoreApps()

        history.d(tag, "startRestore() - end")
    }

    private fun preProcessOldBackedUpApks() {
        history.d(tag, "preProcessOldBackedUpApks")
        val apkFiles = appRestoreFileUtil.findFilesWithExtension(backupRestorePath
                                                                         .cloudCachePath,
                                                                 "apk")
        appRestoreFileUtil.fixDirectoryStructure(apkFiles)
    }

    private suspend fun restoreApps() {
        history.d(tag, "restoreApps()")

        // Extraction errors, an unsupported style and layout errors all end in this catch. As a
        // result, startRestore returns normally and still logs its end.
        try {
            extractAppBackupFile()

            val restoredStyle = getBackedUpStyleFlag()
            history.d(tag, "restoreApps() - style from backup file: $restoredStyle")

            restoreAccordingToStyle(restoredStyle)

            deleteAppPreferenceFile()
        } catch (e: Exception) {
            history.e(tag, "" + e.message)
        }
    }

    // Any failure, including its original message, is replaced by one generic Exception, which
    // restoreApps catches and logs.
    private fun extractAppBackupFile() {
        try {
            fileUtil.extractPreferenceFileFromAz(restoreDirectoryPath, "",
                                                 "securefolderapps.zip",
                                                 "securefolderapps.az")
            history.d(tag, "extractAppBackupFile() - app backup file is extracted.")
        } catch (e: Exception) {
            throw Exception("Exception occurred while decrypting and extracting backup file.")
        }
    }

    // An empty preference means nothing usable was extracted and yields "INVALID". A non-empty
    // preference that lacks the key yields "FOLDER", so it is restored.
    private fun getBackedUpStyleFlag(): String {
        val restoredPreference: Preference = get(named("multi.process.secure.folder.backup.apps"))

        return if (restoredPreference.all().isEmpty()) {
            "INVALID"
        } else {
            restoredPreference.getString("pref_secure_folder_style_flag", "FOLDER")
        }
    }

    private suspend fun restoreAccordingToStyle(restoredStyle: String) {
        // Only the FOLDER style can be restored; any other style aborts the restore.
        if (restoredStyle == "FOLDER") {
            // The layout set is read once and used twice: as the install allow-list and as the
            // input to restoreLayout.
            val layoutJSONs = getLayoutJSONs()

            installDownloadedApk(layoutJSONs)

            restoreLayout(layoutJSONs)
        } else {
            errorKnoxStyle(restoredStyle)
        }
    }

    // Returns an empty set when the key is absent, and parsePackageName then finds no names.
    private fun getLayoutJSONs(): Set<String>? {
        return get<Preference>(named("multi.process.secure.folder.backup.apps"))
                .getStringSet("pref_secure_folder_apps", HashSet())
    }

    private fun installDownloadedApk(layoutJSONs: Set<String>?) {
        if (!installApkInDirectoryPath) {
            history.i(tag, "installDownloadedApk() - installApkInDirectoryPath is false, return")
            return
        }
        history.d(tag, "installDownloadedApk()")

        // Only directories whose names appear in the layout JSONs are installed, so a stray
        // subdirectory is skipped.
        val packageNamesFromLayout = parsePackageName(layoutJSONs)
        val packageDirParent = fileUtil.createFile(restoreDirectoryPath)
        if (packageDirParent.exists() && packageDirParent.isDirectory) {
            // listFiles returns null on an I/O error, and that is treated like an empty directory.
            val packageDirs = packageDirParent.listFiles(FileFilter { it.isDirectory }) ?: arrayOf()
            for (packageDir in packageDirs) {
                history.d(tag, "installDownloadedApk() - now in " + packageDir.path)
                val packageName = packageDir.name
                // A package is skipped when it is missing from the layout or when the policy check
                // for this user rejects it. Both cases share one warning.
                if (isNotInLayoutFile(packageNamesFromLayout, packageName) ||
                        !packagePolicyUtil.isAvailableToBeBackedUpAndRestored(packageName,
                                                                                      userId,
                                                                                      false)) {
                    history.w(tag, "installDownloadedApk() - $packageName is not in backup list " +
                            "or not available to be restored")
                    continue
                }
                val baseApks = appRestoreFileUtil.findBaseApkFile(packageDir)
                if (baseApks.isEmpty()) {
                    history.w(tag, "installDownloadedApk() - no base apk in " + packageDir.path)
                    continue
                }
                // When several base APKs are found, only the first is installed.
                val baseApk = baseApks[0]
                // A match means installation is skipped; the log message calls such a package a
                // preloaded app that already exists.
                if (signatureTokenChecker.checkIsTarget(baseApk.path)) {
                    history.e(tag, "installDownloadedApk() - " +
                            "it doesn't necessary to install because samsung preload app already exist." +
                            ": " + packageDir.path)
                    continue
                }
                // Split APKs are looked for only after the base APK passes every check above.
                val splitApks = findSplitApks(packageDir, packageName)
                installPackage(baseApk, splitApks, packageName)
            }
            cleanAllApks()
        }
    }

    // A null set throws NullPointerException through "!!", which restoreApps catches. For example,
    // the entry {"packageName":"a.b"} adds "a.b", while an entry without that key or with
    // malformed JSON is logged and skipped.
    private fun parsePackageName(layoutJsons: Set<String>?): ArrayList<String> {
        val packageNames = ArrayList<String>()
        for (json in layoutJsons!!) {
            try {
                val layoutJson = JSONObject(json)
                packageNames.add(layoutJson.getString("packageName"))
            } catch (e: JSONException) {
                history.e(tag, "error in json parse - $e")
            }
        }
        return packageNames
    }

    private fun isNotInLayoutFile(packagesFromLayout: ArrayList<String>,
                                          packageName: String): Boolean {
        val isNotInLayoutFile = !packagesFromLayout.contains(packageName)
        history.d(tag, "isNotInLayoutFile() - packageName[" + packageName + "], " +
                "isNotInLayoutFile[" + isNotInLayoutFile + "]")
        return isNotInLayoutFile
    }

    // For packageDir "/r/com.x" and packageName "com.x", the zip looked for is
    // "/r/com.x/com.x.zip". If unzipping fails, an empty array is returned and the install goes
    // ahead with the base APK alone.
    private fun findSplitApks(packageDir: File?, packageName: String): Array<File> {
        var splitApks = arrayOf<File>()
        val splitApkZipPath = packageDir!!.path + File.separator + packageName + ".zip"

        // prepare apk if exist
        if (fileUtil.unzipSplitFiles(splitApkZipPath, packageName)) {
            history.d(tag, "unzipping split zip file succeed")
            splitApks = appRestoreFileUtil.findSplitApkFiles(packageDir)
        } else {
            history.e(tag, "unzipping split zip file failed")
            history.e(tag, "proceeding installation with base apk only." +
                    " Expect the installation to fail")
        }
        return splitApks
    }

    private fun installPackage(baseApk: File, splitApks: Array<File>, packageName: String) {
        // Results come back asynchronously or synchronously through success and failure, depending
        // on the installer.
        apkInstaller.execute(baseApk, splitApks, packageName)
    }

    // The parsed handles pass through position adjustment, then enable-or-install, then the
    // repository update, in that order. Any failure is rethrown with its message appended.
    private suspend fun restoreLayout(layoutJSONs: Set<String>?) {
        history.d(tag, "restoreLayout() - layoutJSONs"
                + "[" + CollectionsKt.lineToString(layoutJSONs) + "]")
        try {
            val installedAppHandles = appLayoutParser.parseLayoutJSONs(layoutJSONs)
            adjustPositionHelper.adjustPosition(installedAppHandles)
            enableOrInstallHelper.enableOrInstallPackage(installedAppHandles)
            updateAppRepositoryHelper.updateAppRepository(installedAppHandles)
        } catch (e: Exception) {
            throw Exception("Exception occurred while restoring layout. " + e.message)
        }
    }

    // Reached for any style other than "FOLDER". The preference file is deleted before the
    // IllegalArgumentException is thrown, and restoreApps logs that exception.
    private fun errorKnoxStyle(restoredStyle: String?) {
        setIOErrorStatus()
        deleteAppPreferenceFile()
        val errorMessage: String
        // "INVALID" comes only from getBackedUpStyleFlag when the preference is empty. Every other
        // value is reported as an unsupported style.
        errorMessage = if ("INVALID" == restoredStyle) {
            "cannot find style value. cannot try to restore"
        } else {
            "Don't support restoredStyle[" + restoredStyle + "]"
        }
        throw IllegalArgumentException(errorMessage)
    }

    private fun setIOErrorStatus() {
    }

    private fun deleteAppPreferenceFile() {
        fileUtil.deleteFile(backupFilePath)
    }

    override fun success(packageName: String) {
        history.d(tag, "apk is installed successfully")
    }

    // Adds the package to the failure list on each call, so repeated failures of one package
    // appear more than once.
    override fun failure(errorCode: Int, packageName: String) {
        installFailedPackages.add(packageName)
        history.e(tag, "error - INSTALL APK FAILED! package: $packageName " +
                "errorCode: $errorCode")
    }

    private fun cleanAllApks() {
    }
}
