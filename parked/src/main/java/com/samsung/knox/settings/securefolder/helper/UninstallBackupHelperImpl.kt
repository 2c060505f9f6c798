/*
 * Carries out the uninstall backup contract by handing each call to a collaborator injected by
 * Koin. One suspend call runs data backup in a fixed order: contacts first, then files, with file
 * progress sent to the given listener. Finishing sends the finish notice through the cross-profile
 * caller and then removes the secure folder.
 */
package com.samsung.knox.settings.securefolder.helper

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import android.content.Intent
import android.os.Bundle

import com.samsung.knox.common.provider.CrossProfileCaller
import com.samsung.knox.settings.securefolder.helper.backup.ContactsBackupAsUninstall
import com.samsung.knox.settings.securefolder.helper.backup.FilesBackupAsUninstall
import com.samsung.knox.settings.securefolder.helper.backup.FilesBackupListener

class UninstallBackupHelperImpl : UninstallBackupHelper, KoinComponent {

    /**
     * These helpers are resolved lazily on first access, so a missing Koin definition fails when
     * first used, not at construction.
     */
    private val contactsBackupAsUninstall by inject<ContactsBackupAsUninstall>()
    private val filesBackupAsUninstall by inject<FilesBackupAsUninstall>()
    private val crossProfileCaller by inject<CrossProfileCaller>()
    private val removeHelper by inject<RemoveHelper>()
    private val uninstallBundleHelper by inject<UninstallBundleHelper>()
    private val uninstallIntentHelper by inject<UninstallIntentHelper>()

    override fun createUninstallBackupNotificationServiceIntent(): Intent =
        uninstallIntentHelper.createUninstallBackupNotificationServiceIntent()

    override suspend fun startBackupData(filesBackupListener: FilesBackupListener) {
        // The files backup starts only after the contacts start() returns.
        contactsBackupAsUninstall.start()
        filesBackupAsUninstall.start(filesBackupListener)
    }

    override fun cancelFilesBackup() {
        // Only the files backup can be cancelled here; the contacts backup has no cancel path.
        filesBackupAsUninstall.cancel()
    }

    override fun backupFinish() {
        // The notice goes out before removal, so the finish is reported before the secure folder
        // is removed.
        crossProfileCaller.notifyBackupAsUninstallFinish()
        removeHelper.removeSecureFolder()
    }

    override fun createFinishBundle(): Bundle = uninstallBundleHelper.createFinishBundle()

    override fun createShowBackupFailBundle(): Bundle = uninstallBundleHelper.createShowBackupFailBundle()

}
