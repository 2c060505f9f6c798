/*
 * Parses a bundle describing a copy or move of files between user containers, checks it, and works
 * out per-file source and destination paths. The source path list comes from one of three places:
 * the bundle's own path lists, a gallery or file-manager content provider queried in the source
 * container, or a pair of text files holding one path per line. isValidate must run first, because
 * it fills srcFilePaths, destFilePaths, translatedDestFilePaths and cloudFileCount, and it
 * corrects totalCount. The later queries, such as isCopyToSecureFolder and isFromSamsungNote, read
 * those filled lists.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.handlers

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.samsung.knox.securefolder.common.util.PersonaManagerUtil
import com.samsung.knox.securefolder.common.util.lineToString
import com.samsung.knox.securefolder.common.util.remotecontentprovider.PathTranslator
import com.samsung.knox.securefolder.common.util.use
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.rcpcomponents.addfiles.constant.StoragePath
import com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel.ExternalStorage
import java.io.File
import java.io.FileReader
import java.util.Locale
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * FileOperationRequest
 * copy/move files
 *      ex) copy or move work from a gallery and a samsung note, copy work between container
 */
class FileOperationRequest(bundle: Bundle? = null) : KoinComponent {

    private val tag = javaClass.simpleName
    /**
     * The injected collaborators are resolved lazily by Koin on first use, so a bundle-only
     * instance touches none of them until validation or a query runs.
     */
    private val context: Context by inject()
    private val history: History by inject(named("remoteContentHistory"))
    private val personaManagerUtil: PersonaManagerUtil by inject()
    private val externalStorage: ExternalStorage by inject()
    private val pathTranslator: PathTranslator by inject()

    val task: String = bundle?.getString("task") ?: "TASK_UNKNOWN"
    /**
     * The -1 defaults apply only when the bundle itself is null; a present bundle missing the key
     * yields 0 from getInt, which later counts as the owner user.
     */
    val srcContainerId: Int = bundle?.getInt("srcContainerId") ?: -1
    val destContainerId: Int = bundle?.getInt("destContainerId") ?: -1
    val srcFilePaths: ArrayList<String> = bundle?.getStringArrayList("srcFilePaths") ?: ArrayList()
    val destFilePaths: ArrayList<String> = bundle?.getStringArrayList("destFilePaths") ?: ArrayList()
    val unlimitedMoveUri: Uri? = bundle?.getParcelable("unlimitedMoveUri")

    /**
     * Any task string other than this one, including the TASK_UNKNOWN default, is treated as a
     * copy.
     */
    val isMoveOperation: Boolean = task == "TASK_MOVE_FILES"
    var totalCount: Int = bundle?.getInt("fileCount") ?: 0

    // from samsung note
    val isUseFile: Boolean = bundle?.getBoolean("isFileCreated") ?: false
    val srcFilePath: String = bundle?.getString("srcFilePath") ?: ""
    val destFilePath: String = bundle?.getString("destFilePath") ?: ""
    val srcClassName: String = bundle?.getString("sourceClassName") ?: ""
    /**
     * A missing sessionId reads as 0 and makes isValidate fail.
     */
    val sessionId: Long = bundle?.getLong("sessionId") ?: 0L

    val isMoveToPersonal = destContainerId == 0
    /**
     * Filled index-for-index with srcFilePaths by updateTranslatedDestFilePaths.
     */
    val translatedDestFilePaths = ArrayList<String>()
    var cloudFileCount = 0
        private set
    /**
     * Only these two exact URIs are accepted as unlimitedMoveUri; they are compared by equality,
     * so any other authority or path is rejected.
     */
    private val uriFromGallery = Uri.parse("content://com.sec.android.gallery3d.provider/unlimited_move_list")
    private val uriFromMyFiles = Uri.parse("content://myfiles/unlimited_move_list")

    // API ///////////////////////////////////////////////////////////////////////
    fun isValidate(): Boolean {
        // Checks run in a fixed order: container ids, then session, then path generation; the
        // first failure returns false without running the rest.
        if (!isContainerIdValid()) {
            history.e(tag, "isValidate() - container id is not valid!, srcContainerId{$srcContainerId], destContainerId[$destContainerId]")
            return false
        }

        if (sessionId == 0L) {
            history.e(tag, "isValidate() - sessionId id is not valid!")
            return false
        }

        val pathState = generatePaths()
        // generatePaths returns 0 on success and -200 or -201 on failure, so only success passes
        // this check.
        return pathState >= 0
    }

    fun isContainerIdValid(): Boolean {
        // Either id being negative fails at once, whatever the task.
        if (isValidUser(srcContainerId) || isValidUser(destContainerId)) {
            return false
        }

        // It is possible case that user get container id from clip-data(ex: gallery) directly.
        // In this case, we don't validate whether srcContainerId is into exist container.
        if (isCopyOperation()) {
            return true
        }

        if (isSameContainerId()) {
            return false
        }

        // For a move, exactly one side must be user 0 and the other an existing container. For
        // example, src 0 and dest 150 passes if 150 exists; 150 to 0 passes if 150 exists; moving
        // between two non-zero containers returns false.
        if (isUserOwner(srcContainerId)) {
            return isExistContainer(destContainerId)
        } else {
            if (isExistContainer(srcContainerId)) {
                return isUserOwner(destContainerId)
            }
        }
        return false
    }

    fun isMoveFilesAllowed(): Boolean {
        // Unlike isContainerIdValid, this requires the non-owner side to be a Secure Folder id,
        // not just any existing container.
        return (personaManagerUtil.isSecureFolderId(srcContainerId) && destContainerId == 0)
                || (personaManagerUtil.isSecureFolderId(destContainerId) && srcContainerId == 0)
    }

    // internal ///////////////////////////////////////////////////////////////////////
    private fun isCopyOperation() = !isMoveOperation

    private fun isSameContainerId(): Boolean {
        return srcContainerId == destContainerId
    }

    private fun isExistContainer(id: Int): Boolean {
        return personaManagerUtil.exists(id)
    }

    private fun generatePaths(): Int {
        // Clearing must precede the URI and file reads, since both append to the lists rather than
        // replace them.
        initFilePaths()
        if (!updateFilePathFromUri()) {
            // -200 marks an unrecognised URI; -201 marks empty or mismatched path lists.
            return -200
        }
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
        if ((null != unlimitedMoveUri) || isUseFile) {
            srcFilePaths.clear()
            destFilePaths.clear()
        }
    }

    private fun updateFilePathFromUri(): Boolean {
        if (unlimitedMoveUri == null) {
            // if unlimitedMoveUri is null, srcFilePath & destFilePath are filled with file path
            return true
        }

        if (unlimitedMoveUri == uriFromGallery) {
            // Both recognised URIs are queried in the source container, since the list lives on
            // the sending side.
            updateFilePathFromResolver(srcContainerId, uriFromGallery)
        } else if (unlimitedMoveUri == uriFromMyFiles) {
            updateFilePathFromResolver(srcContainerId, uriFromMyFiles)
        } else {
            history.e(tag, "generatePaths() - wrong unlimitedMoveUri[$unlimitedMoveUri]!")
            return false
        }
        return true
    }

    private fun updateFilePathFromResolver(containerId: Int, uri: Uri) {
        // A query failure or exception is only logged, leaving the lists empty so validatePaths
        // later rejects them.
        val userInsertedUri = insertUserInfoToUri(uri, containerId)

        try {
            context.contentResolver.query(userInsertedUri, null, null, null, null).use { cursor ->
                if (cursor == null || cursor.count == 0) {
                    history.e(tag, "updateFilePathFromResolver() - cursor is null or empty!, userInsertedUri[$userInsertedUri]")
                    return@use
                }

                while (cursor.moveToNext()) {
                    // Only column 0 is read, and the same value is used as both source and
                    // destination path.
                    val filePath = cursor.getString(0)
                    addFilePath(filePath)
                }
            }
        } catch (e: Exception) {
            history.t(e)
        }
    }

    private fun insertUserInfoToUri(uri: Uri, userId: Int): Uri {
        return Uri.parse(StringBuilder(uri.toString()).insert(10, "$userId@").toString())
    }

    private fun addFilePath(filePath: String) {
        srcFilePaths.add(filePath)
        destFilePaths.add(filePath)
    }

    private fun updateFilePathFromFile() {
        try {
            // Path(filepath) should be not null, this is location of samsung note temp file.
            srcFilePaths.addAll(fileRead(srcFilePath))
            // If reading the source file throws, this line never runs and both lists stay empty;
            // if only this read fails, the size mismatch check in validatePaths catches it.
            destFilePaths.addAll(fileRead(destFilePath))
        } catch (e: Exception) {
            history.e(tag, "updateFilePathFromFile() - occur exception[${e.message}]")
        }
    }

    private fun fileRead(filePath: String): List<String> {

        if (filePath.isEmpty()) {
            // Thrown here and caught by updateFilePathFromFile, so an empty path ends up as empty
            // lists rather than a crash.
            throw IllegalArgumentException("fileRead() - file path is empty")
        }
        history.d(tag, "fileRead() - filePath[$filePath]")

        return FileReader(File(filePath)).use {
            // Each line of the file is taken as one path, in order, so the two files must list
            // pairs at matching lines.
            it.readLines()
        }
    }

    private fun validatePaths(): Boolean {
        when {
            srcFilePaths.isEmpty() -> {
                history.e(tag, "validatePaths() - srcFilePaths is empty!")
                return false
            }
            destFilePaths.isEmpty() -> {
                history.e(tag, "validatePaths() - destFilePaths is empty!")
                return false
            }
            // Paths are paired by index from here on, so equal sizes are required before
            // translation.
            srcFilePaths.size != destFilePaths.size -> {
                history.e(tag, "validatePaths() - size is different b/w source path and destination path!")
                return false
            }
            else -> {
                return true
            }
        }
    }

    private fun updateTranslatedDestFilePaths() {
        for (i in srcFilePaths.indices) {
            // Cloud-only entries are counted here but still get a translated destination path.
            if (isCloudFile(srcFilePaths[i])) {
                ++cloudFileCount
            }

            // The external SD card location is rewritten first, then mapped into the destination
            // container, then its mount prefix is normalised; replaceDestPath relies on seeing the
            // translated form.
            val extPath = externalStorage.changeExtStorageDirectoryPath(destFilePaths[i], "/mnt/extSdCard")

            val translatedPath = pathTranslator.translatePath(extPath, destContainerId)
            val replacedPath = replaceDestPath(translatedPath)
            translatedDestFilePaths.add(replacedPath)
        }
    }

    fun isCloudFile(filepath: String): Boolean {
        return filepath.startsWith("CLOUD_ONLY/")
    }

    private fun replaceDestPath(path: String): String {
        // SecureFolder need to redirect path from /mnt/knox/... and /mnt/runtime/... to /storage/...
        if (path.startsWith("/mnt/knox/default/emulated")) {
            // For example, /mnt/knox/default/emulated/150/DCIM/a.jpg becomes
            // /storage/emulated/150/DCIM/a.jpg; only the leading occurrence is replaced.
            return "/mnt/knox/default/emulated".toRegex().replaceFirst(path, "/storage/emulated")
        }
        if (path.startsWith("/mnt/runtime/default/emulated")) {
            return "/mnt/runtime/default/emulated".toRegex().replaceFirst(path, "/storage/emulated")
        }
        return path
    }

    private fun updateFileCount() {
        if (totalCount != srcFilePaths.size) {
            history.w(tag, "generatePaths() - Total file Count (arg) is not identical with size of SrcFile list. fileCount[$totalCount] vs srcFilePaths size[${srcFilePaths.size}]")
            // The list size wins over the bundle's fileCount, so callers should read totalCount
            // only after validation.
            totalCount = srcFilePaths.size
        }
    }

    fun isFromSamsungNote(): Boolean {
        if (srcFilePaths.isEmpty()) {
            return false
        }
        // Only the first source path is checked, on the assumption that a batch shares one origin.
        return StoragePath.isSamsungNote(srcFilePaths[0])
    }

    fun isCopyToSecureFolder(): Boolean {
        if (translatedDestFilePaths.isEmpty()) {
            return false
        }
        // For example, destContainerId 150 gives /storage/emulated/150/Copy/, and only the first
        // translated path is compared against it.
        val copyDirectory = String.format(Locale.ENGLISH, "/storage/emulated/%d/Copy/", destContainerId)
        return (!isMoveOperation && translatedDestFilePaths[0].startsWith(copyDirectory))
    }

    fun isAddFilesViewModel(): Boolean {
        return srcClassName == "AddFilesViewModel"
    }

    fun isAlivePrivacy(): Boolean {
        return srcClassName == "aliveprivacy"
    }

    override fun toString(): String {
        val lineSeparator = System.lineSeparator()
        // Lists every parsed field and derived list, for dumping the request into logs.
        return "FileOperation {" + lineSeparator +
                "\ttask[$task], srcContainerId[$srcContainerId], destContainerId[$destContainerId]" + lineSeparator +
                "\tsrcFilePaths[" + lineToString(srcFilePaths) + "]" + lineSeparator +
                "\tdestFilePaths[" + lineToString(destFilePaths) + "]" + lineSeparator +
                "\ttranslatedDestFilePaths[" + lineToString(translatedDestFilePaths) + "]" + lineSeparator +
                "\tunlimitedMoveUri[$unlimitedMoveUri]" + lineSeparator +
                "\tisMoveOperation[$isMoveOperation], fileCount[$totalCount]" + lineSeparator +
                "\tisUseFile[$isUseFile], srcFilePath[$srcFilePath], destFilePath[$destFilePath]" + lineSeparator +
                "\tsrcClassName[$srcClassName], sessionId[$sessionId], isMoveToPersonal[$isMoveToPersonal]" + lineSeparator
    }
}

/**
 * User 0 is treated as the owner, or personal, side in container checks.
 */
private fun isUserOwner(id: Int): Boolean {
    return id == 0
}

private fun isValidUser(id: Int): Boolean {
    // Returns true for negative ids, and isContainerIdValid rejects the request in that case.
    return id < 0
}
