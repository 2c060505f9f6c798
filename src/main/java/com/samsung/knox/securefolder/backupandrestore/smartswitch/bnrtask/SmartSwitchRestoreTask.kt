/*
 * Restores Smart Switch backup data one category at a time on the IO dispatcher. For each category
 * from the repository it updates the progress notification, builds a decrypt helper and a restore
 * work for that category, decrypts the files not yet decrypted and then starts the restore. An
 * IllegalArgumentException skips only the category that threw it, while any other exception ends
 * the whole run. Whatever happens, the run clears the in-progress and data-present flags and runs
 * the cleaner at the end.
 */
package com.samsung.knox.securefolder.backupandrestore.smartswitch.bnrtask

import android.app.Notification
import android.os.Bundle

import com.samsung.knox.securefolder.backupandrestore.constant.SmartSwitchRestorePath
import com.samsung.knox.securefolder.backupandrestore.model.RestoreFile
import com.samsung.knox.securefolder.backupandrestore.model.RestoreFileRepository
import com.samsung.knox.securefolder.backupandrestore.model.SmartSwitchContentType
import com.samsung.knox.securefolder.backupandrestore.smartswitch.encrypt.DecryptHelperFactory
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.SmartSwitchCleaner
import com.samsung.knox.securefolder.backupandrestore.work.restorework.RestoreWorkFactory
import com.samsung.knox.securefolder.common.coroutine.DispatcherProvider
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.smartswitch.SmartSwitchRequest
import com.samsung.knox.securefolder.common.util.SmartSwitchUtil

import kotlinx.coroutines.withContext

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * Each injected field resolves through Koin on first access, so a Koin context must be running
 * before runTask is called.
 */
class SmartSwitchRestoreTask(private val bundle: Bundle, private val serviceAction: ServiceAction) : BnrTask, KoinComponent {
    private val tag = "SmartSwitchRestoreTask"

    private val history: History by inject(qualifier = named("backupRestoreHistory"))
    private val smartSwitchUtil: SmartSwitchUtil by inject()
    private val repository: RestoreFileRepository by inject()
    private val decryptHelperFactory: DecryptHelperFactory by inject()
    private val restoreWorkFactory: RestoreWorkFactory by inject()
    private val smartSwitchCleaner: SmartSwitchCleaner by inject()
    private val dispatcherProvider: DispatcherProvider by inject()
    /**
     * Built from the bundle once and shared, so the restore work and the decryption of a category
     * get the same request instance.
     */
    private val smartSwitchRequest: SmartSwitchRequest by lazy { SmartSwitchRequest(bundle) }

    override suspend fun runTask() = withContext(dispatcherProvider.io) {
        history.d(tag, "runTask!, bundle[$bundle]")
        smartSwitchUtil.setRestoreInProgress(true)

        try {
            val categories = repository.getRestoreCategories()
            categories.forEach {
                history.d(tag, "runTask($it)")
                // An IllegalArgumentException from any step in this block is caught below, leaving
                // later categories to run as usual.
                try {
                    updateNotification(SmartSwitchContentType.getByType(it).title)
                    val decryptHelper = decryptHelperFactory.create(it)
                    // The restore work gets the path chosen for this category; for example "IMAGE"
                    // maps to mediaDecryptDataPath.
                    val restoreWork = restoreWorkFactory.create(
                        it,
                        getDecryptedFilePath(it),
                        smartSwitchRequest
                    )
                    val restoreFiles = getRestoreFiles(it)
                    // Decryption is called before startRestore, and it only receives the files
                    // returned by getRestoreFiles.
                    decryptHelper.decryptFiles(restoreFiles, smartSwitchRequest)
                    restoreWork.startRestore()
                } catch (e: IllegalArgumentException) {
                    // A null exception message is logged as an empty string.
                    history.w(tag, e.message ?: "")
                }
            }
        } finally {
            // Runs once the loop ends, after every category has been tried or the run has failed
            // or been cancelled, so the restore-in-progress flag stays set for the whole loop.
            smartSwitchUtil.setRestoreInProgress(false)
            // Cleared even when some categories failed.
            smartSwitchUtil.setRestoreDataPresent(false)
            smartSwitchCleaner.clean()
        }
    }

    // Media categories and settings/APKs are decrypted to different locations
    private fun getDecryptedFilePath(category: String): String {
        // Any category name not listed falls to notMediaDecryptDataPath, and each call builds a
        // new SmartSwitchRestorePath.
        return when (category) {
            "APK",
            "KNOX_SETTINGS" -> SmartSwitchRestorePath().externalStorageRestorePath
            "IMAGE",
            "VIDEO",
            "AUDIO",
            "DOCUMENTS" -> SmartSwitchRestorePath().mediaDecryptDataPath
            else -> SmartSwitchRestorePath().notMediaDecryptDataPath
        }
    }

    /**
     * Keeps only records whose decryptionResult is false, so files already decrypted in an earlier
     * run are not decrypted again. An empty repository result gives an empty list.
     */
    private suspend fun getRestoreFiles(category: String): List<RestoreFile> {
        val restoreFiles = mutableListOf<RestoreFile>()
        repository.getFilesInfoByCategory(category).forEach {
            if (it.decryptionResult) {
                history.d(tag, "Already decrypted.")
            } else {
                restoreFiles.add(it)
            }
        }
        return restoreFiles
    }

    private fun updateNotification(categoryText: String) {
        serviceAction.actionUpdateRestoreProgressNotification(categoryText)
    }

    /**
     * Adds nothing and only calls the interface's default.
     */
    override fun nextTask() {
        super.nextTask()
    }

    /**
     * Returns null on every access.
     */
    override val foregroundNotification: Notification? get() {
        return null
    }
}
