/*
 * Runs a Smart Switch backup request: the requested categories are filtered by receiver version,
 * turned into BackupWork instances resolved through Koin, and started one after another on the IO
 * dispatcher against one backup directory. Each work reports back through the BackupWorkCallback
 * methods, where result adds to the total size and to a shared JSON array of file entries. Once
 * every work has started successfully, the files in the backup directory are media-scanned and
 * queried from MediaStore, and their entries are appended. The collected array is then written as
 * All.sf and moved to the owner path, a success or failure response is sent, and cleanup runs.
 */
package com.samsung.knox.securefolder.backupandrestore.bnrtask

import android.app.Notification
import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle

import com.samsung.knox.common.coroutine.DispatcherProvider
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.securefolder.backupandrestore.constant.BackupRestorePath
import com.samsung.knox.securefolder.backupandrestore.constant.SmartSwitchContentType
import com.samsung.knox.securefolder.backupandrestore.model.BackupResult
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.BackupRestoreFileMover
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.BackupRestoreFileUtil
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.MediaStoreUtil
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.SmartSwitchCleaner
import com.samsung.knox.securefolder.backupandrestore.work.backupwork.BackupWork
import com.samsung.knox.securefolder.backupandrestore.work.backupwork.BackupWorkCallback
import com.samsung.knox.securefolder.common.smartswitch.SmartSwitchRequest
import com.samsung.knox.securefolder.common.smartswitch.SmartSwitchResponseSender

import java.io.File

import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONObject

import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

private const val TAG = "SmartSwitchBackupTask"

class SmartSwitchBackupTask(
    private val bundle: Bundle,
    private val serviceAction: ServiceAction
) : BnrTask, BackupWorkCallback, MediaScannerConnection.OnScanCompletedListener,
    KoinComponent {
    private val context: Context by inject()
    private val history: History by inject(named("backupRestoreHistory"))
    private val fileUtil: BackupRestoreFileUtil by inject()
    private val fileMover: BackupRestoreFileMover by inject()
    private val backupRestorePath: BackupRestorePath = BackupRestorePath()
    private val responseSender: SmartSwitchResponseSender by inject()
    private val smartSwitchCleaner: SmartSwitchCleaner by inject()
    private val backupWorks = arrayListOf<BackupWork>()
    /**
     * Shared accumulator filled by result and onScanCompleted and read once by writeAllSfFile;
     * nothing here clears it, so it holds entries from every work of this task instance.
     */
    private val fileJsonArray: JSONArray = JSONArray()

    private val selectedCategory: ArrayList<SmartSwitchContentType> = arrayListOf()

    /**
     * The constructor bundle is handed to the request's Koin definition, so every request field
     * read here comes from that bundle.
     */
    private val smartSwitchRequest: SmartSwitchRequest by inject { parametersOf(bundle) }
    private val dispatcherProvider: DispatcherProvider by inject()
    private val backupPath = backupRestorePath.smartSwitchBackupDirectory
    /**
     * Lazy because savePath is only read on first use; with a savePath of "/a/b" this becomes
     * "/a/b/All.sf" on Android, where the separator is "/".
     */
    private val allsfPath by lazy { "${smartSwitchRequest.savePath}${File.separator}All.sf" }

    private var totalBackupCount = 0
    /**
     * toBeScannedFileSize and scannedFileCount together mark the end of a scan round: with 3
     * files, wrap-up runs on the third completion callback.
     */
    private var toBeScannedFileSize = 0
    private var scannedFileCount = 0
    /**
     * Sum of the sizes reported by works and the MediaStore "size" values; it is sent as dataSize
     * only on success.
     */
    private var totalBackupSize = 0L
    private val sessionKey: String
        get() = ""

    /**
     * setSelectedCategory must run before createBackupWorks because the works are built from
     * selectedCategory; both run at construction, so the request is resolved then.
     */
    init {
        setSelectedCategory()
        createBackupWorks()
        totalBackupCount = selectedCategory.size
    }

    /**
     * Makes every inject and get in this class resolve from the global Koin container.
     */
    override fun getKoin(): Koin {
        return GlobalContext.get()
    }

    /**
     * Each app category maps to one named work, added in request order; the four media types are
     * gathered and given to a single "media" work. For example, [APP_CONTACT, MEDIA_IMAGE,
     * MEDIA_VIDEO] yields [media(image, video), contact]. A duplicated app category yields two
     * works, and unmatched categories yield none.
     */
    private fun createBackupWorks() {
        val smartSwitchMediaLinkedACTs = arrayListOf<SmartSwitchContentType>()
        selectedCategory.forEach { category ->
            when (category) {
                SmartSwitchContentType.APP_CONTACT -> {
                    get<BackupWork>(named("contact")) {
                        parametersOf(
                            this@SmartSwitchBackupTask
                        )
                    }.also {
                        backupWorks.add(it)
                    }
                }

                SmartSwitchContentType.APP_CALENDAR -> {
                    get<BackupWork>(named("calendar")) {
                        parametersOf(
                            this@SmartSwitchBackupTask
                        )
                    }.also {
                        backupWorks.add(it)
                    }
                }

                SmartSwitchContentType.MEDIA_IMAGE,
                SmartSwitchContentType.MEDIA_VIDEO,
                SmartSwitchContentType.MEDIA_AUDIO,
                SmartSwitchContentType.MEDIA_DOCS -> smartSwitchMediaLinkedACTs.add(category)

                SmartSwitchContentType.APP_SETTINGS -> {
                    // The settings work is the only one that also receives sessionKey.
                    get<BackupWork>(named("settings")) {
                        parametersOf(
                            this@SmartSwitchBackupTask,
                            sessionKey
                        )
                    }.also {
                        backupWorks.add(it)
                    }
                }

                SmartSwitchContentType.APP_MEDIA_NOTE -> {
                    get<BackupWork>(named("note")) {
                        parametersOf(
                            this@SmartSwitchBackupTask
                        )
                    }.also {
                        backupWorks.add(it)
                    }
                }

                SmartSwitchContentType.APP_APK -> {
                    get<BackupWork>(named("app")) {
                        parametersOf(
                            this@SmartSwitchBackupTask
                        )
                    }.also {
                        backupWorks.add(it)
                    }
                }

                SmartSwitchContentType.APP_SBROWSER -> {
                    get<BackupWork>(named("sbrowser")) {
                        parametersOf(
                            this@SmartSwitchBackupTask
                        )
                    }.also {
                        backupWorks.add(it)
                    }
                }

                else -> {}
            }
        }

        // media backup runs before all other works
        if (smartSwitchMediaLinkedACTs.isNotEmpty()) {
            get<BackupWork>(named("media")) {
                parametersOf(
                    smartSwitchMediaLinkedACTs,
                    this@SmartSwitchBackupTask
                )
            }.also {
                backupWorks.add(0, it)
            }
        }
    }

    override fun onSuccess(result: BackupResult) {
    }

    override fun onError() {
        history.e(TAG, "a backup work failed!")
    }


    /**
     * Called by works with their output; sizes are summed and each file entry is appended in
     * arrival order.
     */
    override fun result(backupSize: Long, fileJsonObjects: List<JSONObject>) {
        history.d(TAG, "a backup result - backupSize: $backupSize  fileCount: ${fileJsonObjects.size}")
        totalBackupSize += backupSize
        fileJsonObjects.forEach {
            fileJsonArray.put(it)
        }
    }

    /**
     * The returned code decides the response: sendBackupCompletedBroadcast treats 0 as success.
     */
    private fun moveAllSfFileToOwner(): Int {
        history.d(TAG, "move All.sf file to user 0")
        return fileMover.moveFilesFromSecureFolderToOwner(
            backupRestorePath.internalAllSfPath, allsfPath
        )
    }

    private fun queryFilesInSmartSwitchDir(): List<JSONObject> {
        history.d(TAG, "query all files in smart switch backup folder as JSONObject list.")
        val mediaStoreUtil: MediaStoreUtil = get()
        return mediaStoreUtil.querySmartSwitchBackupFiles()
    }

    /**
     * The scanner gets null MIME types, so it infers them from the file extensions; this object is
     * the listener, so each file scanned leads to one onScanCompleted call.
     */
    private fun scanSmartSwitchDirectory(files: Array<File>) {
        history.d(TAG, "back up files are in Smart Switch directory. scan there before create All.sf")
        val paths = arrayListOf<String>()
        files.forEach { paths.add(it.absolutePath) }
        toBeScannedFileSize = paths.size
        MediaScannerConnection.scanFile(context, paths.toTypedArray(), null, this)
    }

    /**
     * A result of 0 sends success with the accumulated size, and any other value sends failure;
     * cleanup runs after either.
     */
    private fun sendBackupCompletedBroadcast(result: Int) {
        if (result == 0) {
            history.d(TAG, "Transfer of All.sf completed")
            smartSwitchRequest.dataSize = totalBackupSize
            responseSender.sendBackupSuccess(smartSwitchRequest)
        } else {
            history.e(TAG, "Transfer of All.sf failed")
            responseSender.sendBackupFailed(smartSwitchRequest)
        }
        smartSwitchCleaner.clean()
    }


    /**
     * Labels are converted with getByType, and types that cannot be backed up for the receiver's
     * sfReceiveVersion are dropped, so they get no work.
     */
    private fun setSelectedCategory() {
        smartSwitchRequest.backupItemsBeforeSos.forEach { label ->
            val type = SmartSwitchContentType.getByType(label)
            if (type.isPossibleToBackup(smartSwitchRequest.sfReceiveVersion)) {
                selectedCategory.add(type)
            }
        }
    }

    /**
     * All.sf must exist before it can be moved, and the move result picks the response sent.
     */
    private fun wrapUpBackUp() {
        writeAllSfFile()
        val result = moveAllSfFileToOwner()
        sendBackupCompletedBroadcast(result)
    }

    /**
     * Runs once per scanned path; only the call that brings the count up to the expected total
     * queries MediaStore and finishes the backup. A missing "size" adds 0, because optLong falls
     * back to 0.
     */
    override fun onScanCompleted(path: String, uri: Uri?) {
        history.d(TAG, "Media Scan completed for: $path")
        scannedFileCount += 1
        if (scannedFileCount == toBeScannedFileSize) {
            val jsons = queryFilesInSmartSwitchDir()
            jsons.forEach { json ->
                totalBackupSize += json.optLong("size")
                fileJsonArray.put(json)
            }
            wrapUpBackUp()
        }
    }

    /**
     * A null listFiles result is treated as an empty directory, so wrap-up runs at once with only
     * the entries the works have reported.
     */
    private fun wrapUpOldSmartSwitchBackup(backupPath: String) {
        history.d(TAG, "wrapUpOldSmartSwitchBackup($backupPath)")
        val dir = fileUtil.createFile(backupPath)
        // Without files no scan callback would ever arrive, which is why the empty case calls
        // wrapUpBackUp directly.
        val files = dir.listFiles()?: arrayOf()
        if (files.isNotEmpty()) {
            scanSmartSwitchDirectory(files)
        } else {
            wrapUpBackUp()
        }
    }

    private fun writeAllSfFile() {
        history.d(TAG, "write All.sf file by using json array")
        fileUtil.writeAllSfFile(fileJsonArray)
    }

    override fun getForegroundNotification(): Notification? {
        return null
    }

    /**
     * The backup directory is deleted before any work runs, then works start in list order, media
     * first.
     */
    override suspend fun runTask() = withContext(dispatcherProvider.io) {
        history.d(TAG, "runTask! backup path[$backupPath]")
        history.d(TAG, "smartSwitchRequest = $smartSwitchRequest")
        serviceAction.actionUpdateBackupProgressNotification()
        fileUtil.deleteFile(backupPath)

        // Starting from true means an empty work list goes straight to wrap-up.
        var startSuccess = true
        for (backupWork in backupWorks) {
            startSuccess = backupWork.startBackup(backupPath)
            // The first work that fails to start stops the loop, so the works after it are never
            // started.
            if (!startSuccess) {
                history.d(TAG, "startBackup() failed. : [" + backupWork.javaClass.simpleName + "]")
                break
            }
        }

        if (startSuccess) {
            history.d(TAG, "All selected category backup has finished.")
            wrapUpOldSmartSwitchBackup(backupPath)
        } else {
            // When any work fails to start, no All.sf is written: a failure response is sent and
            // cleanup runs.
            responseSender.sendBackupFailed(smartSwitchRequest)
            smartSwitchCleaner.clean()
        }
    }

}
