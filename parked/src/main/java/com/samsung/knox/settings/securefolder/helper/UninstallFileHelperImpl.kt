/*
 * Checks whether Secure Folder holds user data, looking first at phone contacts and then at files
 * under the external storage root. hasSecureFolderData stops at the first source that reports
 * data. The file walk skips backup archive paths, the Android app directory and hidden entries,
 * and counts any other file with a nonzero length. The contact check logs permission state and
 * then counts the matching contacts, treating a SecurityException as no data.
 */
package com.samsung.knox.settings.securefolder.helper

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.net.Uri
import com.samsung.knox.common.constant.PackageNames
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.reflection.android.DevicePolicyManagerWrapper
import com.samsung.knox.common.reflection.android.EnvironmentWrapper
import com.samsung.knox.common.util.PackageManagerHelper
import java.io.File

class UninstallFileHelperImpl : UninstallFileHelper, KoinComponent {
    private val tag = UninstallFileHelperImpl::class.java.simpleName
    private val context: Context by inject()
    private val history: History by inject(named("applicationHistory"))
    private val environmentWrapper: EnvironmentWrapper by inject()
    private val devicePolicyManagerWrapper: DevicePolicyManagerWrapper by inject()
    private val packageManagerHelper: PackageManagerHelper by inject()

    private val externalStorageDirectory = environmentWrapper.getExternalStorageDirectory().absolutePath
    /**
     * Ends with a separator, so the root is the directory handed to hasFileData.
     */
    private val backupSourcePath = externalStorageDirectory + File.separator
    private val backupAppDirUser = backupSourcePath + "Android"

    private val permissions = arrayOf(
        Manifest.permission.WRITE_CONTACTS,
        Manifest.permission.READ_CONTACTS
    )
    /**
     * Lazy, so the admin component and contacts package are resolved only when checkPermission
     * first logs them.
     */
    private val adminComponent: ComponentName by lazy { PackageNames.getSecureFolderAdminComponentName() }
    private val contactPackageName: String by lazy { packageManagerHelper.contactsPackageName }

    override fun hasSecureFolderData(): Boolean {
        return when {
            hasContactData() -> true
            hasFileData(File(backupSourcePath)) -> true
            else -> false
        }
    }

    // True for entries that are not counted as user data: backup archives, the Android
    // app directory and hidden files other than .nomedia
    private fun checkBackupZipFileDirectory(file: File): Boolean = try {
        // canonicalPath can throw; the catch then returns false, so that entry is counted as
        // possible user data instead of being skipped.
        val filePath = file.canonicalPath
        val fileName = file.name
        filePath.contains("knox_backup_file_dir") ||
                filePath.startsWith(backupAppDirUser) ||
                (fileName.startsWith(".") &&
                        !fileName.equals(".nomedia", true))
    } catch (e: Exception) {
        history.e(tag, "checkBackupZipFileDirectory exception : ${e.message}")
        false
    }

    private fun checkFileLength(file: File): Boolean = file.length() > 0

    /**
     * Depth-first search that returns true at the first nonempty file that is not excluded; a null
     * listing or an empty directory gives false. For example, with the root holding .hidden,
     * Android/ and DCIM/photo.jpg of 10 bytes, only the photo counts and the result is true.
     */
    private fun hasFileData(fileSource: File): Boolean {
        fileSource.listFiles()?.apply {
            if (size == 0) return false
            forEach { file ->
                if (!checkBackupZipFileDirectory(file)) {
                    if (file.isDirectory) {
                        try {
                            if (hasFileData(file)) return true
                            // A subtree with no data moves on to the next sibling rather than
                            // ending the search.
                            return@forEach
                        } catch (e: Exception) {
                            // When recursion throws, control falls through to the length check on
                            // the directory entry itself.
                            history.e(tag, "hasFileData exception : ${e.message}")
                        }
                    }
                    if (checkFileLength(file)) return true
                }
            }
        }
        return false
    }

    /**
     * Only logs the self-permission and device-policy grant state for each contacts permission; it
     * neither requests nor enforces anything.
     */
    private fun checkPermission() {
        permissions.forEach { permission ->
            history.i(tag, "checkSelfPermission - permission : $permission, permissionState : ${context.checkSelfPermission(permission)}")
            history.i(tag, "getPermissionGrantState - adminComponent : $adminComponent, contactPackageName : $contactPackageName, permission : $permission, grantState : ${devicePolicyManagerWrapper.getPermissionGrantState(adminComponent, contactPackageName, permission)}")
        }
    }

    private fun hasContactData(): Boolean {
        return try {
            checkPermission()
            // Asks only for the lookup column of contacts linked to the phone account; the cursor
            // count alone decides the result.
            context.contentResolver.query(
                Uri.parse("content://com.android.contacts/contacts"),
                arrayOf("lookup"),
                "link_accounts=(select _id from accounts where account_name=\"vnd.sec.contact.phone\")",
                null,
                null
            ).use { cursor ->
                cursor?.let {
                    val count = it.count
                    history.d(tag, "hasContactData - count of cursor : $count")
                    // Returns from hasContactData itself; use still closes the cursor first.
                    return count > 0
                }
            }
            // Reached only when the query returns a null cursor.
            false
        } catch (e: SecurityException) {
            history.e(tag, "hasContactData exception : ${e.message}")
            // Only SecurityException is caught here; any other exception propagates to
            // hasSecureFolderData.
            false
        }
    }
}
