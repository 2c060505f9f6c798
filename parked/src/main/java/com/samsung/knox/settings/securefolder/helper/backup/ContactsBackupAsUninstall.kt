/*
 * Declares one suspending operation that runs a contacts backup.
 */
package com.samsung.knox.settings.securefolder.helper.backup

interface ContactsBackupAsUninstall {

    suspend fun start()
}
