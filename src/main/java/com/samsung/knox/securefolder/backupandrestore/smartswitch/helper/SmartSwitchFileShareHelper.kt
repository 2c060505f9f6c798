/*
 * Declares suspending copy, move and delete operations on shared backup files, plus the directory
 * that holds the backup data.
 */
package com.samsung.knox.securefolder.backupandrestore.smartswitch.helper

import java.io.File

interface SmartSwitchFileShareHelper {
    suspend fun copyToSecureFolder(uriStringList: List<String>)
    suspend fun moveToSmartSwitch(uriString: String)
    suspend fun deleteBackupDirectory()
    val backupDataFileDirectory: File
}
