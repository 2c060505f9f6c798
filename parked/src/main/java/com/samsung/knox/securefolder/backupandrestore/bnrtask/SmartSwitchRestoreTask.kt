/*
 * Restores Smart Switch backup data one category at a time on the IO dispatcher. For each category
 * the repository reports, it updates the progress notification and gets a decrypt helper and a
 * restore work for that category. It then decrypts the files not yet decrypted and starts the
 * restore. The restore-in-progress flag is set before the loop, and after the loop both flags are
 * cleared and the cleaner runs. Dependencies are injected from the global Koin context.
 */
package com.samsung.knox.securefolder.backupandrestore.bnrtask

import android.app.Notification
import android.os.Bundle
import com.samsung.knox.common.coroutine.DispatcherProvider
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.securefolder.backupandrestore.constant.SmartSwitchContentType
import com.samsung.knox.securefolder.backupandrestore.constant.SmartSwitchRestorePath
import com.samsung.knox.securefolder.backupandrestore.encrypt.DecryptHelper
import com.samsung.knox.securefolder.backupandrestore.encrypt.DecryptHelperFactory
import com.samsung.knox.securefolder.backupandrestore.model.RestoreFile
import com.samsung.knox.securefolder.backupandrestore.model.RestoreFileRepository
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.SmartSwitchCleaner
import com.samsung.knox.securefolder.backupandrestore.work.restorework.RestoreWork
import com.samsung.knox.securefolder.backupandrestore.work.restorework.RestoreWorkFactory
import com.samsung.knox.securefolder.common.smartswitch.SmartSwitchRequest
import com.samsung.knox.securefolder.common.util.SmartSwitchUtil
import kotlinx.coroutines.withContext
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

class SmartSwitchRestoreTask(
    private val bundle: Bundle,
    private val serviceAction: ServiceAction
) : BnrTask, KoinComponent {
    private val tag = "SmartSwitchRestoreTask"

    private val history: History by inject(qualifier = named("backupRestoreHistory"))
    private val smartSwitchUtil: SmartSwitchUtil by inject()
    private val repository: RestoreFileRepository by inject()
    private val decryptHelperFactory: DecryptHelperFactory by inject()
    private val restoreWorkFactory: RestoreWorkFactory by inject()
    private val smartSwitchCleaner: SmartSwitchCleaner by inject()
    private val dispatcherProvider: DispatcherProvider by inject()

    /**
     * Lazy, so the bundle is parsed once on first use, and the same request object goes to every
     * factory and decrypt call in runTask.
     */
    private val smartSwitchRequest by lazy { SmartSwitchRequest(bundle) }

    /**
     * Picks the folder that the restore work reads decrypted files from. Settings and APK go to
     * external storage, and the four media types go to the media path. Any other string, including
     * an unknown one, falls to the non-media path. For example, "AUDIO" maps to
     * mediaDecryptDataPath.
     */
    private fun getDecryptedFilePath(contentType: String): String {
        return when (contentType) {
            "KNOX_SETTINGS", "APK" -> {
                SmartSwitchRestorePath().externalStorageRestorePath
            }
            "DOCUMENTS", "AUDIO", "IMAGE", "VIDEO" -> {
                SmartSwitchRestorePath().mediaDecryptDataPath
            }
            else -> {
                SmartSwitchRestorePath().notMediaDecryptDataPath
            }
        }
    }

    // Returns only the files of the category that have not been decrypted yet
    private suspend fun getRestoreFiles(contentType: String): List<RestoreFile> {
        val restoreFiles = mutableListOf<RestoreFile>()

        // Files whose decryptionResult is already true are logged and dropped, so decryptFiles
        // never receives them again.
        repository.getFilesInfoByCategory(contentType).forEach { file ->
            if (file.decryptionResult) {
                history.d(tag, "Already decrypted.")
            } else {
                restoreFiles.add(file)
            }
        }
        return restoreFiles
    }

    private fun updateNotification(title: String) {
        serviceAction.actionUpdateRestoreProgressNotification(title)
    }

    override suspend fun runTask() {
        withContext(dispatcherProvider.io) {
            history.d(tag, "runTask!, bundle[${bundle.toString()}]")
            // Set before any category is touched, and reset only after the loop has finished.
            smartSwitchUtil.setRestoreInProgress(true)

            val typeList = repository.getRestoreCategories()

            typeList.forEach { contentType ->
                history.d(tag, "runTask($contentType)")
                // An IllegalArgumentException from anywhere in this block ends work on the current
                // category only, and the loop goes on with the next one.
                try {
                    updateNotification(SmartSwitchContentType.getByType(contentType).title)
                    val decryptHelper: DecryptHelper =
                        decryptHelperFactory.create(contentType)

                    val restoreWork: RestoreWork =
                        restoreWorkFactory.create(
                            contentType,
                            getDecryptedFilePath(contentType),
                            smartSwitchRequest
                        )

                    val restoreFiles: List<RestoreFile> = getRestoreFiles(contentType)

                    // Decryption must finish before startRestore, since the restore work reads
                    // from the path chosen by getDecryptedFilePath.
                    decryptHelper.decryptFiles(restoreFiles, smartSwitchRequest)
                    restoreWork.startRestore()
                } catch (e: IllegalArgumentException) {
                    history.w(tag, e.message ?: "")
                }
            }

            // Reached even when some categories were skipped by the catch above, so their data is
            // still treated as no longer present and is cleaned.
            smartSwitchUtil.setRestoreInProgress(false)
            smartSwitchUtil.setRestoreDataPresent(false)
            smartSwitchCleaner.clean()
        }
    }

    /**
     * No foreground notification is supplied; progress is shown through serviceAction instead.
     */
    override fun getForegroundNotification(): Notification? {
        return null
    }

    /**
     * Makes the inject delegates resolve from the global Koin context.
     */
    override fun getKoin(): Koin {
        return GlobalContext.get()
    }
}
