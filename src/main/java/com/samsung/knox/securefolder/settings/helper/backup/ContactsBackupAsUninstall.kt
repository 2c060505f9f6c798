/*
 * Suspending entry point that starts a contacts backup.
 */
package com.samsung.knox.securefolder.settings.helper.backup

interface ContactsBackupAsUninstall {
    suspend fun start()
}
