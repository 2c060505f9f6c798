package com.samsung.knox.securefolder.settings.helper

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.ContactsContract

import com.samsung.knox.securefolder.common.constant.PackageNames
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.reflection.android.DevicePolicyManagerWrapper
import com.samsung.knox.securefolder.common.reflection.android.EnvironmentWrapper
import com.samsung.knox.securefolder.common.util.device.ContactNameUtil

import java.io.File


import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.named

class UninstallFileHelperImpl : UninstallFileHelper, KoinComponent {
    private val tag = "UninstallFileHelperImpl"

    private val context: Context by lazy { get<Context>() }
    private val history: History by lazy { get<History>(named("applicationHistory")) }
    private val environmentWrapper: EnvironmentWrapper by lazy { get<EnvironmentWrapper>() }
    private val devicePolicyManagerWrapper: DevicePolicyManagerWrapper by lazy {
        get<DevicePolicyManagerWrapper>()
    }

    private val externalStorageDirectory: String =
        environmentWrapper.getExternalStorageDirectory().absolutePath
    private val backupSourcePath: String =
        externalStorageDirectory + File.separator
    private val backupAppDirUser: String =
        backupSourcePath + "Android"

    // For contact interface
    private val permissions: Array<String> = arrayOf(Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS)
    private val adminComponent: ComponentName
            by lazy { PackageNames.secureFolderAdminComponentName }
    private val contactPackageName: String
            by lazy { get<ContactNameUtil>().contactPackageName }

    // Backup files, the Android directory and hidden files (except .nomedia) do not count as user data
    private fun checkBackupZipFileDirectory(file : File): Boolean {
        return try {
            val fileCanonicalPath : String = file.canonicalPath
            val fileCanonicalName : String = file.name
            fileCanonicalPath.contains("knox_backup_file_dir") or
                    fileCanonicalPath.startsWith(backupAppDirUser) or
                    ((fileCanonicalName.startsWith(".")) and
                            !(fileCanonicalName.equals(".nomedia", true)))
        } catch (e: Exception) {
            history.e(tag, "checkBackupZipFileDirectory exception : " + e.message)
            false
        }
    }

    private fun checkFileLength(file : File): Boolean = file.length() > 0

    private fun checkPermission() {
        for (permission in permissions) {
            val permissionState: Int = context.checkSelfPermission(permission)
            history.i(
                tag,
                "checkSelfPermission - permission : $permission, permissionState : $permissionState"
            )

            val grantState: Int = devicePolicyManagerWrapper.getPermissionGrantState(
                adminComponent,
                contactPackageName,
                permission
            )
            history.i(
                tag,
                "getPermissionGrantState - adminComponent : $adminComponent, contactPackageName : $contactPackageName, permission : $permission, grantState : $grantState"
            )
        }
    }

    private fun hasContactData(): Boolean {
        return try {
            checkPermission()
            val cursor: Cursor? = context.contentResolver.query(
                Uri.parse("content://com.android.contacts/contacts"),
                arrayOf(ContactsContract.Contacts.LOOKUP_KEY),
                "link_accounts=(select _id from accounts where account_name=\"vnd.sec.contact.phone\")",
                null,
                null
            )
            cursor?.use {
                val count = it.count
                history.d(tag, "hasContactData - count of cursor : $count")
                count > 0
            } ?: false
        } catch (e : SecurityException){
            history.e(tag, "hasContactData exception : " + e.message)
            false
        }
    }

    private fun hasFileData(fileSource : File): Boolean {
        val listFiles: Array<out File>? = fileSource.listFiles()
        if (listFiles != null) {
            if (listFiles.isEmpty()) {
                return false
            }
            for (file in listFiles) {
                if (!checkBackupZipFileDirectory(file)) {
                    if (file.isDirectory) {
                        try {
                            if (hasFileData(file)) {
                                return true
                            }
                            continue
                        } catch (e: Exception) {
                            history.e(tag, "hasFileData exception : " + e.message)
                        }
                    }
                    if (checkFileLength(file)) {
                        return true
                    }
                }
            }
            return false
        }
        return false
    }

    override fun hasSecureFolderData(): Boolean  {
        if (hasContactData()){
            return true
        } else if(hasFileData(File(backupSourcePath))) { return true}
        return false
    }
}
