/*
 * Restores Smart Switch backup data one category at a time. For each category from the repository
 * it updates the progress notification, creates a decrypt helper and a restore work, decrypts the
 * files not yet decrypted, and then starts the restore. An IllegalArgumentException skips only
 * that category, and the loop goes on with the rest. The restore-in-progress flag is set before
 * the loop and cleared in the finally block.
 */
package com.samsung.knox.securefolder.backuprestore.bnrtask

import android.app.Notification
import android.os.Bundle
import com.samsung.knox.securefolder.backuprestore.ServiceAction
import com.samsung.knox.securefolder.backuprestore.SmartSwitchContentType
import com.samsung.knox.securefolder.backuprestore.SmartSwitchRequest
import com.samsung.knox.securefolder.backuprestore.constant.SmartSwitchRestorePath
import com.samsung.knox.securefolder.backuprestore.encrypt.DecryptHelperFactory
import com.samsung.knox.securefolder.backuprestore.model.RestoreFile
import com.samsung.knox.securefolder.backuprestore.model.RestoreFileRepository
import com.samsung.knox.securefolder.backuprestore.util.SmartSwitchCleaner
import com.samsung.knox.securefolder.backuprestore.work.restorework.RestoreWorkFactory
import com.samsung.knox.securefolder.common.util.SmartSwitchUtil
import com.samsung.knox.securefolder.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SmartSwitchRestoreTask(
        private val bundle: Bundle,
        private val serviceAction: ServiceAction
) : BnrTask, KoinComponent {

    private val tag = javaClass.simpleName
    private val history: History by inject(named("backupRestoreHistory"))
    private val smartSwitchUtil: SmartSwitchUtil by inject()
    private val repository: RestoreFileRepository by inject()
    private val decryptHelperFactory: DecryptHelperFactory by inject()
    private val restoreWorkFactory: RestoreWorkFactory by inject()
    private val smartSwitchCleaner: SmartSwitchCleaner by inject()
    /**
     * Built lazily from the bundle on first use, so the decrypt helper and the restore work of
     * every category share this one request.
     */
    private val smartSwitchRequest by lazy { SmartSwitchRequest(bundle) }

    override suspend fun runTask() {
        history.d(tag, "runTask!, bundle[$bundle]")
        // Set before the try so that the finally block always resets it, even if reading the
        // categories fails.
        smartSwitchUtil.setRestoreInProgress(true)
        try {
            repository.getRestoreCategories().forEach { category ->
                history.d(tag, "runTask($category)")
                try {
                    updateNotification(SmartSwitchContentType.getByType(category).title)
                    val decryptHelper = decryptHelperFactory.create(category)
                    // The restore work is given the decrypted-data path for this category, so
                    // decryption below must finish before startRestore reads from it.
                    val restoreWork = restoreWorkFactory.create(
                            category,
                            getDecryptedFilePath(category),
                            smartSwitchRequest
                    )
                    // Only files whose decryption is not yet recorded as done are passed on, so a
                    // repeated run does not decrypt the same files again.
                    val restoreFiles = getRestoreFiles(category)
                    decryptHelper.decryptFiles(restoreFiles, smartSwitchRequest)
                    restoreWork.startRestore()
                } catch (e: IllegalArgumentException) {
                    // An IllegalArgumentException from any call in this category is logged, with
                    // an empty text if it has no message.
                    history.w(tag, e.message ?: "")
                }
            }
        } finally {
            // These flags are cleared and the cleaner runs once, when the run ends, after every
            // category has been handled (including skipped ones) or the run has failed.
            smartSwitchUtil.setRestoreInProgress(false)
            smartSwitchUtil.setRestoreDataPresent(false)
            smartSwitchCleaner.clean()
        }
    }

    /**
     * No foreground notification is given; progress is reported through serviceAction instead.
     */
    override fun getForegroundNotification(): Notification? = null

    /**
     * Keeps entries whose decryptionResult is false. For example, three stored files with one
     * already decrypted gives a list of two.
     */
    private suspend fun getRestoreFiles(category: String): List<RestoreFile> {
        val filesInfo = repository.getFilesInfoByCategory(category)
        val uncompleteFilesInfo = mutableListOf<RestoreFile>()
        filesInfo.forEach {
            if (it.decryptionResult) {
                history.d(tag, "Already decrypted.")
            } else {
                uncompleteFilesInfo.add(it)
            }
        }
        return uncompleteFilesInfo
    }

    // Settings and APKs go to external storage, media types to the media path, the rest elsewhere
    private fun getDecryptedFilePath(category: String): String {
        return when(category) {
            "KNOX_SETTINGS",
            "APK" ->
                SmartSwitchRestorePath().getExternalStorageRestorePath()
            "IMAGE",
            "VIDEO",
            "AUDIO",
            "DOCUMENTS" -> SmartSwitchRestorePath().getMediaDecryptDataPath()
            else -> SmartSwitchRestorePath().getNotMediaDecryptDataPath()
        }
    }

    private fun updateNotification(category: String) {
        serviceAction.actionUpdateRestoreProgressNotification(category)
    }
}
