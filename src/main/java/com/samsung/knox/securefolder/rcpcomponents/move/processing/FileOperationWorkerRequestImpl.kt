/*
 * Turns a FileOperationInfo into a checked request to copy or move files between the main user and
 * a secure-folder container. Paths come from the lists carried in the info, from rows of one of
 * five recognized content-provider URIs queried as the source user, and from two text files
 * listing one path per line. isValidate is the entry point. It checks the container and session
 * ids, then generatePaths clears, refills, checks, translates and counts the path lists.
 * isCopyToSecureFolder reads translatedDestFilePaths, so it can only return true after isValidate
 * has run.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.processing

import android.content.Context
import android.net.Uri
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.ext.lineToString
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import com.samsung.knox.securefolder.common.util.ExternalStorage
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import com.samsung.knox.securefolder.common.wrapper.android.UriWrapper
import com.samsung.knox.securefolder.rcpcomponents.addfiles.constant.StoragePath
import com.samsung.knox.securefolder.rcpcomponents.move.model.FileOperationInfo
import com.samsung.knox.securefolder.rcpcomponents.move.model.FileOperationRequest
import com.samsung.knox.securefolder.rcpcomponents.util.PathTranslator
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import java.io.File
import java.io.FileReader
import java.io.IOException
import java.util.Locale
import java.util.regex.Pattern

class FileOperationWorkerRequestImpl(fileOperationInfo: FileOperationInfo) : FileOperationRequest, KoinComponent {
    private val tag = javaClass.simpleName
    private val history by inject<History>(named("remoteContentHistory"))
    private val context by inject<Context>()
    private val personaManagerUtil by inject<PersonaManagerUtil>()
    private val externalStorage by inject<ExternalStorage>()
    private val pathTranslator by inject<PathTranslator>()
    /**
     * The value is resolved through Koin on first use, and the init block's isMoveToPersonal
     * assignment reads it, so it is fetched during construction.
     */
    private val mainUserId by lazy { getKoin().get<UserManagerWrapper>().mainUserId }

    val task: String
    override var cloudFileCount: Int = 0
    override val isMoveOperation: Boolean
    val isUseFile: Boolean

    override val destContainerId: Int
    override val sessionId: Long
    override val srcContainerId: Int
    override var totalCount: Int = 0
    override val isMoveToPersonal: Boolean

    val destFilePaths: ArrayList<String>
    override val srcFilePaths: ArrayList<String>
    override val translatedDestFilePaths = ArrayList<String>()

    override val requestApp: Int
    override val srcClassName: String
    val unlimitedMoveUri: Uri

    private val srcFilePath: String?
    private val destFilePath: String?
    private val uriFromGallery = Uri.parse("content://com.sec.android.gallery3d.provider/unlimited_move_list")
    private val uriFromGallery2 = Uri.parse("content://com.sec.android.gallery3d.provider2/unlimited_move_list")
    private val uriFromMyFiles = Uri.parse("content://myfiles/unlimited_move_list")
    private val uriFromVoiceRecorder = Uri.parse("content://com.sec.android.app.voicenote.data.VNProvider/unlimited_move_list")
    private val uriFromVoiceRecorderVOSup = Uri.parse("content://com.sec.android.app.voicenote.provider/unlimited_move_list")

    init {
        task = fileOperationInfo.task
        srcContainerId = fileOperationInfo.srcContainerId
        destContainerId = fileOperationInfo.destContainerId
        srcFilePaths = fileOperationInfo.srcFilePaths
        destFilePaths = fileOperationInfo.destFilePaths
        unlimitedMoveUri = fileOperationInfo.unlimitedMoveUri
        // Only the exact task string counts as a move. Every other task is treated as a copy by
        // isContainerIdValid and isCopyToSecureFolder.
        isMoveOperation = "TASK_MOVE_FILES" == task
        totalCount = fileOperationInfo.totalCount
        isUseFile = fileOperationInfo.isUseFile
        sessionId = fileOperationInfo.sessionId
        isMoveToPersonal = destContainerId == mainUserId
        srcClassName = fileOperationInfo.srcClassName
        requestApp = fileOperationInfo.requestApp
        srcFilePath = fileOperationInfo.srcFilePath
        destFilePath = fileOperationInfo.destFilePath
    }

    /**
     * Provider rows give a single path, so the same string goes into both lists. The destination
     * copy is only mapped into the destination container later, by updateTranslatedDestFilePaths.
     */
    private fun addFilePath(filePath: String) {
        srcFilePaths.add(filePath)
        destFilePaths.add(filePath)
    }

    @Throws(IOException::class)
    private fun fileRead(filePath: String?): List<String> {
        // A null or empty path throws IllegalArgumentException, not IOException. The only caller
        // catches any Exception.
        if (filePath == null || filePath.isEmpty()) {
            throw IllegalArgumentException("fileRead() - file path is empty")
        }
        val tag = this.tag
        history.d(tag, "fileRead() - filePath[$filePath]")
        // `use` closes the reader even when reading fails. Each line becomes one entry as it
        // stands, with no trimming, and blank lines are kept.
        return FileReader(File(filePath)).use {
            val list = ArrayList<String>()
            it.forEachLine { str -> list.add(str) }
            list
        }
    }

    // Returns -200 when the unlimited move uri is not supported, -201 when the paths are not valid
    private fun generatePaths(): Int {
        // The steps run in order: reset, provider rows, file lists, check, then translate and
        // count. Translation indexes destFilePaths by the positions in srcFilePaths, so it must
        // come after the size check.
        initFilePaths()
        if (!updateFilePathFromUri()) {
            return -200
        }
        // File-listed paths are appended after any provider rows, so both sources can feed one
        // request.
        if (isUseFile) {
            updateFilePathFromFile()
        }
        if (!validatePaths()) {
            return -201
        }
        updateTranslatedDestFilePaths()
        updateFileCount()
        return 0
    }

    private fun initFilePaths() {
        // With an empty URI and no files, the paths passed in the info are kept as they are.
        // Otherwise they are cleared so that only the rebuilt lists are used.
        if (unlimitedMoveUri == UriWrapper.createEmptyUri() && !isUseFile) {
            return
        }
        srcFilePaths.clear()
        destFilePaths.clear()
    }

    // Puts "<userId>@" right after "content://"
    private fun insertUserInfoToUri(uri: Uri, id: Int): Uri {
        val sb = StringBuilder(uri.toString())
        sb.insert(10, id.toString() + "@")
        return Uri.parse(sb.toString())
    }

    /**
     * Checks run cheapest first. Path generation, which queries providers and reads files, is
     * reached only when the ids and the session are usable.
     */
    override val isValidate: Boolean get() {
        if (!isContainerIdValid) {
            history.e(tag, "isValidate() - container id is not valid!, srcContainerId{" + srcContainerId + "], destContainerId[" + destContainerId + "]")
            return false
        }
        if (sessionId == 0L) {
            history.e(tag, "isValidate() - sessionId id is not valid!")
            return false
        }
        // generatePaths returns 0 on success and a negative code on failure, so any negative
        // result means invalid.
        return generatePaths() >= 0
    }

    override val isAddFilesViewModel: Boolean get() {
        return srcClassName == "FileTransferHelperImpl"
    }

    override val isAlivePrivacy: Boolean get() {
        return srcClassName == "aliveprivacy"
    }

    override fun isCloudFile(filepath: String): Boolean {
        return filepath.startsWith("CLOUD_ONLY/")
    }

    override val isContainerIdValid: Boolean get() {
        // Branch order matters. Ids below the main user are rejected first. A copy is then
        // accepted between any two remaining ids, even the same one. A move needs distinct ids
        // with one side the main user and the other a secure folder. For example, with main user 0
        // and secure folder 150, a move from 0 to 150 passes, but one from 150 to 151 does not.
        return when {
            isInvalidUser(srcContainerId) -> false
            isInvalidUser(destContainerId) -> false
            isCopyOperation() -> true
            isSameContainerId() -> false
            isMainUser(srcContainerId) -> isSecureFolderId(destContainerId)
            isSecureFolderId(srcContainerId) -> isMainUser(destContainerId)
            else -> false
        }
    }

    private fun isCopyOperation(): Boolean {
        return !isMoveOperation
    }

    private fun isInvalidUser(id: Int): Boolean {
        // Any id lower than the main user's id counts as invalid.
        return id < mainUserId
    }

    private fun isMainUser(id: Int): Boolean {
        return id == mainUserId
    }

    override val isCopyToSecureFolder: Boolean get() {
        if (translatedDestFilePaths.isNotEmpty()) {
            // For destContainerId 150 the prefix is "/storage/emulated/150/Copy/". Only the first
            // translated path is tested.
            val copyPathForSecureFolder = String.format(Locale.ENGLISH, "/storage/emulated/%d/Copy/", destContainerId)
            return !isMoveOperation && translatedDestFilePaths[0].startsWith(copyPathForSecureFolder)
        }
        return false
    }

    private fun isSameContainerId(): Boolean {
        return srcContainerId == destContainerId
    }

    override val isFromSamsungNote: Boolean get() {
        if (srcFilePaths.isEmpty()) {
            return false
        }
        return StoragePath.isSamsungNote(srcFilePaths[0])
    }

    private fun isSecureFolderId(id: Int): Boolean {
        return personaManagerUtil.isSecureFolderId(id)
    }

    /**
     * Unlike isContainerIdValid, this ignores the move/copy flag. It only asks whether one side is
     * a secure folder and the other is the main user.
     */
    override val isMoveFilesAllowed: Boolean get() {
        if (personaManagerUtil.isSecureFolderId(srcContainerId) && destContainerId == mainUserId) {
            return true
        }
        if (personaManagerUtil.isSecureFolderId(destContainerId) && srcContainerId == mainUserId) {
            return true
        }
        return false
    }

    /**
     * Only a leading mount prefix is rewritten. For example,
     * "/mnt/runtime/default/emulated/0/DCIM/a.jpg" becomes "/storage/emulated/0/DCIM/a.jpg", and
     * any other path is returned unchanged.
     */
    private fun replaceDestPath(str: String): String {
        if (str.startsWith("/mnt/knox/default/emulated")) {
            return Pattern.compile("/mnt/knox/default/emulated").matcher(str).replaceFirst("/storage/emulated")
        }
        if (!str.startsWith("/mnt/runtime/default/emulated")) {
            return str
        }
        return Pattern.compile("/mnt/runtime/default/emulated").matcher(str).replaceFirst("/storage/emulated")
    }

    private fun updateFileCount() {
        // The caller-supplied count is replaced by the real list size. For example, a count of 5
        // with 3 paths becomes 3.
        if (totalCount != srcFilePaths.size) {
            history.w(tag, "generatePaths() - Total file Count (arg) is not identical with size of SrcFile list. fileCount[" + totalCount + "] vs srcFilePaths size[" + srcFilePaths.size + "]")
            totalCount = srcFilePaths.size
        }
    }

    private fun updateFilePathFromFile() {
        // If either read fails, the error is only logged. When the source read succeeds and the
        // destination read fails, the lists differ in size and validatePaths rejects them.
        try {
            srcFilePaths.addAll(fileRead(srcFilePath))
            destFilePaths.addAll(fileRead(destFilePath))
        } catch (e: Exception) {
            history.e(tag, "updateFilePathFromFile() - occur exception[" + e.message + "]")
        }
    }

    private fun updateFilePathFromResolver(userId: Int, uri: Uri) {
        val tag = this.tag
        val userInsertedUri = insertUserInfoToUri(uri, userId)

        try {
            // The query uses no projection, selection or sort. Only the first column of each row
            // is read.
            context.contentResolver.query(userInsertedUri, null as Array<String?>?, null as String?, null as Array<String?>?, null as String?).use { cursor ->
                if (cursor == null || cursor.getCount() == 0) {
                    history.e(tag, "updateFilePathFromResolver() - cursor is null or empty!, userInsertedUri[$userInsertedUri]")
                    return
                }
                while (cursor.moveToNext()) {
                    addFilePath(cursor.getString(0))
                }
            }
        } catch (e: Exception) {
            // Query errors are logged and not rethrown. updateFilePathFromUri still reports
            // success, so an empty result is caught later by validatePaths.
            history.t(e)
        }
    }

    private fun updateFilePathFromUri(): Boolean {
        val tag = this.tag
        val unlimitedMoveUri = this.unlimitedMoveUri
        // An empty URI means the paths do not come from a provider, which counts as success.
        if (unlimitedMoveUri == UriWrapper.createEmptyUri()) {
            return true
        } else if (unlimitedMoveUri == this.uriFromGallery) {
            // Each known provider is queried as the source container's user, through the user id
            // inserted into the URI.
            updateFilePathFromResolver(this.srcContainerId, this.uriFromGallery)
        } else if (unlimitedMoveUri == this.uriFromGallery2) {
            updateFilePathFromResolver(this.srcContainerId, this.uriFromGallery2)
        } else if (unlimitedMoveUri == this.uriFromMyFiles) {
            updateFilePathFromResolver(this.srcContainerId, this.uriFromMyFiles)
        } else if (unlimitedMoveUri == this.uriFromVoiceRecorder) {
            updateFilePathFromResolver(this.srcContainerId, this.uriFromVoiceRecorder)
        } else if (unlimitedMoveUri == this.uriFromVoiceRecorderVOSup) {
            updateFilePathFromResolver(this.srcContainerId, this.uriFromVoiceRecorderVOSup)
        } else {
            // An unrecognized URI makes generatePaths return -200.
            history.e(tag, "updateFilePathFromUri() - wrong unlimitedMoveUri[" + this.unlimitedMoveUri + "]!")
            return false
        }
        history.i(tag, "updateFilePathFromUri() - unlimitedMoveUri[" + this.unlimitedMoveUri + "]")
        return true
    }

    private fun updateTranslatedDestFilePaths() {
        for (i in 0 until srcFilePaths.size) {
            // Entries with the cloud prefix are counted, but their destination paths are still
            // translated like any other.
            if (this.isCloudFile(srcFilePaths[i])) {
                cloudFileCount++
            }
            // External-storage paths are rewritten first. The result is then mapped into the
            // destination container, and finally any mount prefix is turned into a
            // /storage/emulated path.
            val changedFilePath = externalStorage.changeExtStorageDirectoryPath(destFilePaths[i], "/mnt/extSdCard")
            val translatedPath = pathTranslator.translatePath(changedFilePath, destContainerId)
            translatedDestFilePaths.add(this.replaceDestPath(translatedPath))
        }
    }

    private fun validatePaths(): Boolean {
        val tag = this.tag
        if (srcFilePaths.isEmpty()) {
            history.e(tag, "validatePaths() - srcFilePaths is empty!")
            return false
        }
        if (destFilePaths.isEmpty()) {
            history.e(tag, "validatePaths() - destFilePaths is empty!")
            return false
        }
        // Equal sizes are required because source and destination entries are paired by index.
        if (srcFilePaths.size != destFilePaths.size) {
            history.e(tag, "validatePaths() - size is different b/w source path and destination path!")
            return false
        }
        return true
    }

    /**
     * Builds a multi-line dump of every field for logging, with each list printed through
     * lineToString.
     */
    override fun toString(): String {
        return "FileOperation {" + System.lineSeparator() + "\ttask[" + task + "], srcContainerId[" + srcContainerId + "], destContainerId[" + destContainerId + "]" + System.lineSeparator() + "\tsrcFilePaths[" + srcFilePaths.lineToString() + "]" + System.lineSeparator() + "\tdestFilePaths[" + destFilePaths.lineToString() + "]" + System.lineSeparator() + "\ttranslatedDestFilePaths[" + translatedDestFilePaths.lineToString() + "]" + System.lineSeparator() + "\tunlimitedMoveUri[" + unlimitedMoveUri + "]" + System.lineSeparator() + "\tisMoveOperation[" + isMoveOperation + "], fileCount[" + totalCount + "]" + System.lineSeparator() + "\tisUseFile[" + isUseFile + "], srcFilePath[" + srcFilePath + "], destFilePath[" + destFilePath + "]" + System.lineSeparator() + "\tsrcClassName[" + srcClassName + "], sessionId[" + sessionId + "], isMoveToPersonal[" + isMoveToPersonal + "]" + System.lineSeparator()
    }
}
