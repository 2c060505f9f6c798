/*
 * Runs the uninstall-time backup by passing each request to an injected collaborator. Intents and
 * bundles come from their helper objects. The backup itself runs contacts first, then files.
 * Finishing tells the other profile and then removes the secure folder. Koin resolves each
 * dependency lazily, on first use.
 */
package com.samsung.knox.securefolder.settings.helper

import android.content.Intent
import android.os.Bundle
import com.samsung.knox.securefolder.common.provider.CrossProfileCaller
import com.samsung.knox.securefolder.settings.helper.backup.ContactsBackupAsUninstall
import com.samsung.knox.securefolder.settings.helper.backup.FilesBackupAsUninstall
import com.samsung.knox.securefolder.settings.helper.backup.FilesBackupListener
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class UninstallBackupHelperImpl : UninstallBackupHelper, KoinComponent {
    private val contactsBackupAsUninstall: ContactsBackupAsUninstall by inject()
    private val filesBackupAsUninstall: FilesBackupAsUninstall by inject()
    private val crossProfileCaller: CrossProfileCaller by inject()
    private val removeHelper: RemoveHelper by inject()
    private val uninstallBundleHelper: UninstallBundleHelper by inject()
    private val uninstallIntentHelper: UninstallIntentHelper by inject()

    override fun createUninstallBackupNotificationServiceIntent(): Intent =
        uninstallIntentHelper.createUninstallBackupNotificationServiceIntent()

    override fun createShowBackupFailBundle(): Bundle = uninstallBundleHelper.createShowBackupFailBundle()

    override fun createFinishBundle(): Bundle = uninstallBundleHelper.createFinishBundle()

    override fun cancelFilesBackup() {
        filesBackupAsUninstall.cancel()
    }

    /**
     * Contacts backup is started before files backup, and only the files step receives the
     * listener.
     */
    override suspend fun startBackupData(filesBackupListener: FilesBackupListener) {
        contactsBackupAsUninstall.start()
        filesBackupAsUninstall.start(filesBackupListener)
    }

    /**
     * The cross-profile finish notification is sent before removeSecureFolder is called, so the
     * other profile is told before removal starts.
     */
    override fun backupFinish() {
        crossProfileCaller.notifyBackupAsUninstallFinish()
        removeHelper.removeSecureFolder()
    }
}
