/*
 * Runs one Smart Switch backup request: it picks the requested categories that the receiving
 * version accepts, builds one backup work per category (one shared work for all media types), and
 * runs them in order into a single backup directory. Works report sizes and file metadata back
 * through result(), which adds them to totalBackupSize and fileJsonArray. After a full run, the
 * directory is media-scanned, and the MediaStore entries are added the same way. All.sf is then
 * written from the array, moved to the owner user's save path and reported; the cleaner runs after
 * either report is sent.
 */
package com.samsung.knox.securefolder.backuprestore.bnrtask

import android.app.Notification
import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle

import com.samsung.knox.securefolder.backuprestore.ServiceAction
import com.samsung.knox.securefolder.backuprestore.SmartSwitchContentType
import com.samsung.knox.securefolder.backuprestore.SmartSwitchRequest
import com.samsung.knox.securefolder.backuprestore.constant.BackupRestorePath
import com.samsung.knox.securefolder.backuprestore.model.BackupResult
import com.samsung.knox.securefolder.backuprestore.util.BackupRestoreFileMover
import com.samsung.knox.securefolder.backuprestore.util.MediaStoreUtil
import com.samsung.knox.securefolder.backuprestore.util.SmartSwitchCleaner
import com.samsung.knox.securefolder.backuprestore.util.SmartSwitchResponseSender
import com.samsung.knox.securefolder.backuprestore.work.BackupWork
import com.samsung.knox.securefolder.common.util.BackupRestoreFileUtil
import com.samsung.knox.securefolder.debug.dump.History

import java.io.File

import org.json.JSONArray
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

/**
 * Every work gets this instance in its Koin parameters, so the works call back into result(),
 * onSuccess() and onError() here; it also listens for media scan completion.
 */
class SmartSwitchBackupTask(private val bundle: Bundle, private val serviceAction: ServiceAction) : BnrTask,
    BackupWork.Callback, MediaScannerConnection.OnScanCompletedListener, KoinComponent {

    private val tag: String = this.javaClass.simpleName

    private val context: Context by inject()
    private val history: History by inject(qualifier = named("backupRestoreHistory"))
    private val fileUtil: BackupRestoreFileUtil by inject()
    private val fileMover: BackupRestoreFileMover by inject()
    private val backupRestorePath = BackupRestorePath()
    private val responseSender: SmartSwitchResponseSender by inject()
    private val smartSwitchCleaner: SmartSwitchCleaner by inject()

    /**
     * Run in list order; a media work, if any, sits at index 0.
     */
    private val backupWorks = mutableListOf<BackupWork>()
    /**
     * Collects metadata from both the work callbacks and the MediaStore query; this is the content
     * written into All.sf.
     */
    private val fileJsonArray = JSONArray()

    private val selectedCategory = ArrayList<SmartSwitchContentType>()
    private val backupPath = backupRestorePath.getSmartSwitchBackupDirectory()
    /**
     * Resolved on first use in moveAllSfFileToOwner; a save path of /x gives /x/All.sf.
     */
    private val allsfPath by lazy { smartSwitchRequest.getSavePath() + File.separator + "All.sf" }
    // Passed to the settings backup work
    private val sessionKey: String
        get() {
            return ""
        }

    /**
     * Koin builds the request from the incoming bundle, so its getters read that bundle's values.
     */
    private val smartSwitchRequest: SmartSwitchRequest by inject { parametersOf(bundle) }
    private var totalBackupSize: Long = 0L
    private var totalBackupCount: Int = 0
    /**
     * Counts scan callbacks and is compared with toBeScannedFileSize in onScanCompleted.
     */
    private var scannedFileCount: Int = 0
    private var toBeScannedFileSize: Int = 0

    /**
     * setSelectedCategory must run before createBackupWorks, which iterates selectedCategory.
     * totalBackupCount counts categories, not works: image and video selected together give 2 but
     * only one media work.
     */
    init {
        setSelectedCategory()
        createBackupWorks()

        totalBackupCount = selectedCategory.size
    }

    private fun setSelectedCategory() {
        val requestedCategory = smartSwitchRequest.getBackupItemsBeforeSos()
        for (category in requestedCategory) {
            val contentType = SmartSwitchContentType.getByType(category)
            // Categories the receiving Secure Folder version cannot take are dropped here and
            // never get a work.
            if (contentType.isPossibleToBackup(smartSwitchRequest.getSfReceiveVersion())) {
                selectedCategory.add(contentType)
            }
        }
    }

    private fun createBackupWorks() {
        // All media types go to a single work, built after the loop with this list.
        val mediaWorkList: MutableList<SmartSwitchContentType> = mutableListOf()
        for (type in selectedCategory) {
            when (type) {
                SmartSwitchContentType.MEDIA_IMAGE,
                SmartSwitchContentType.MEDIA_VIDEO,
                SmartSwitchContentType.MEDIA_AUDIO,
                SmartSwitchContentType.MEDIA_DOCS -> mediaWorkList.add(type)
                SmartSwitchContentType.APP_CONTACT -> backupWorks.add(get(named("contact")) { parametersOf(this) })
                SmartSwitchContentType.APP_CALENDAR -> backupWorks.add(get(named("calendar")) { parametersOf(this)})
                SmartSwitchContentType.APP_SETTINGS -> backupWorks.add(get(named("settings")) { parametersOf(this, sessionKey) })
                SmartSwitchContentType.APP_MEDIA_NOTE -> backupWorks.add(get(named("note")) { parametersOf(this) })
                SmartSwitchContentType.APP_APK -> backupWorks.add(get(named("app")) { parametersOf(this) })
                SmartSwitchContentType.APP_SBROWSER -> backupWorks.add(get(named("sbrowser")) { parametersOf(this) })
                else -> { /* do nothing */ }
            }
        }
        // Inserted at the front, so media backup runs before the app-data works.
        if (mediaWorkList.isNotEmpty()) {
            backupWorks.add(0, get(named("media")) { parametersOf(mediaWorkList, this) })
        }
    }

    /**
     * Stops at the first work whose startBackup returns false; any works left after it never run.
     */
    override suspend fun runTask() {
        history.d(tag, "runTask! backup path[$backupPath]")

        serviceAction.actionUpdateBackupProgressNotification()
        // Clears the directory first, so files from an earlier run are not scanned or listed in
        // All.sf.
        fileUtil.deleteFile(backupPath)

        var isSuccess = true
        for (work in backupWorks) {
            isSuccess = work.startBackup(backupPath)
            if (!isSuccess) {
                history.e(tag, "startBackup() failed. : [${work.javaClass.simpleName}]")
                break
            }
        }

        if (isSuccess) {
            history.d(tag, "All selected category backup has finished.")
            wrapUpOldSmartSwitchBackup(backupPath)
        } else {
            // On failure, no All.sf is written; the failure is reported and the cleaner runs
            // immediately.
            responseSender.sendBackupFailed(smartSwitchRequest)
            smartSwitchCleaner.clean()
        }
    }

    // Scans the backup files and stores their info into All.sf;
    // with no files, All.sf is written right away
    private fun wrapUpOldSmartSwitchBackup(backupPath: String) {
        history.d(tag, "wrapUpOldSmartSwitchBackup($backupPath)")

        val backupDir = fileUtil.createFile(backupPath)
        val backupDirFiles = backupDir.listFiles()
        // A null listFiles() result, for a missing or unreadable directory, is handled like an
        // empty one and goes straight to writing All.sf.
        if (backupDirFiles?.isNotEmpty() == true) {
            scanSmartSwitchDirectory(backupDirFiles)
        } else {
            wrapUpBackUp()
        }
    }

    private fun scanSmartSwitchDirectory(backupDirFiles: Array<File>?) {
        history.d(tag, "back up files are in Smart Switch directory. scan there before create All.sf")
        val backupFiles = mutableListOf<String>()
        backupDirFiles?.forEach { file ->
            backupFiles.add(file.absolutePath)
        }
        toBeScannedFileSize = backupFiles.size
        // The scan is asynchronous; onScanCompleted is called once per path, and the backup
        // finishes from there.
        MediaScannerConnection.scanFile(context, backupFiles.toTypedArray(), null, this)
    }

    override fun onScanCompleted(path: String, uri: Uri?) {
        history.d(tag, "Media Scan completed for: $path")
        // With 3 files, the third callback makes the count equal toBeScannedFileSize and triggers
        // the wrap-up exactly once.
        scannedFileCount++
        if (scannedFileCount == toBeScannedFileSize) {
            queryFilesInSmartSwitchDir().forEach {
                // optLong gives 0 for an entry without a size, so such files add nothing to the
                // total.
                totalBackupSize += it.optLong("size")
                fileJsonArray.put(it)
            }
            wrapUpBackUp()
        }
    }

    private fun queryFilesInSmartSwitchDir(): List<JSONObject> {
        history.d(tag, "query all files in smart switch backup folder as JSONObject list.")

        val mediaStoreUtil: MediaStoreUtil = get()
        return mediaStoreUtil.querySmartSwitchBackupFiles()
    }

    /**
     * The order matters: All.sf must be written before it can be moved, and the report depends on
     * the move result.
     */
    private fun wrapUpBackUp() {
        writeAllSfFile()
        val moveResult = moveAllSfFileToOwner()
        sendBackupCompletedBroadcast(moveResult)
    }

    private fun writeAllSfFile() {
        history.d(tag, "write All.sf file by using json array")
        fileUtil.writeAllSfFile(fileJsonArray)
    }

    private fun moveAllSfFileToOwner(): Int {
        history.d(tag, "move All.sf file to user 0")
        // Returns an int status; sendBackupCompletedBroadcast treats 0 as success.
        return fileMover.moveFilesFromSecureFolderToOwner(
            backupRestorePath.getInternalAllSfPath(),
            allsfPath
        )
    }

    private fun sendBackupCompletedBroadcast(moveResult: Int) {
        if (moveResult == 0) {
            history.d(tag, "Transfer of All.sf completed")

            // The data size is set on the request only on success, just before the success
            // response.
            smartSwitchRequest.setDataSize(totalBackupSize)
            responseSender.sendBackupSuccess(smartSwitchRequest)
        } else {
            history.e(tag, "Transfer of All.sf failed")
            responseSender.sendBackupFailed(smartSwitchRequest)
        }

        smartSwitchCleaner.clean()
    }

    /**
     * Called by each work while it backs up; sizes add up across works, and file entries are
     * appended in call order.
     */
    override fun result(backupSize: Long, fileJsonObjects: List<JSONObject>) {
        history.d(tag, "a backup result - backupSize: $backupSize  fileCount: ${fileJsonObjects.size}")

        totalBackupSize += backupSize
        for (json in fileJsonObjects) {
            fileJsonArray.put(json)
        }
    }

    override fun onSuccess(backupResult: BackupResult) {
        /* do nothing */
    }

    /**
     * Only logs; whether the run continues is decided by the value startBackup returns in runTask.
     */
    override fun onError() {
        history.e(tag, "a backup work failed!")
    }

    override fun getForegroundNotification(): Notification? {
        return null
    }

}
