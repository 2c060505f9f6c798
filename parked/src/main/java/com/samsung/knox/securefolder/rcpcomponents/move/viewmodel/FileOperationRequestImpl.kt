/*
 * Turns a Bundle describing a copy or move between containers into aligned source and destination
 * path lists, then checks and translates them. isValidate drives the flow. It checks the container
 * ids and the session id, then calls generatePaths. generatePaths may clear the bundle's lists,
 * reload them from a known content provider and/or from path files, check that the two lists
 * align, build translatedDestFilePaths and correct totalCount. srcFilePaths, destFilePaths and
 * translatedDestFilePaths are shared mutable state, so isCopyToSecureFolder is false until
 * generatePaths has filled translatedDestFilePaths.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.viewmodel

import android.content.Context
import android.net.Uri
import android.os.Bundle

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.ext.lineToString
import com.samsung.knox.common.util.device.PersonaManagerUtil
import com.samsung.knox.securefolder.common.constant.StoragePath
import com.samsung.knox.securefolder.common.util.ExternalStorage
import com.samsung.knox.securefolder.rcpcomponents.util.PathTranslator

import java.io.File
import java.io.FileReader
import java.util.Locale
import java.util.regex.Pattern

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class FileOperationRequestImpl(bundle: Bundle) : KoinComponent, FileOperationRequest {
    private val tag: String = "FileOperationRequestImpl"
    private val context by inject<Context>()
    private val history by inject<History>(named("remoteContentHistory"))
    private val personaManagerUtil by inject<PersonaManagerUtil>()
    private val externalStorage by inject<ExternalStorage>()
    private val pathTranslator by inject<PathTranslator>()

    /**
     * A missing task becomes "TASK_UNKNOWN". Only "TASK_MOVE_FILES" makes isMoveOperation true, so
     * every other value is handled as a copy.
     */
    val task: String = bundle.getString("task") ?: "TASK_UNKNOWN"
    override val srcContainerId = bundle.getInt("srcContainerId")
    override val destContainerId = bundle.getInt("destContainerId")
    /**
     * srcFilePaths[i] pairs with destFilePaths[i]. Both lists may be cleared by initFilePaths and
     * appended to by the resolver and file readers.
     */
    override val srcFilePaths: ArrayList<String> = bundle.getStringArrayList("srcFilePaths") ?: arrayListOf()
    val destFilePaths: ArrayList<String> = bundle.getStringArrayList("destFilePaths") ?: arrayListOf()
    val unlimitedMoveUri: Uri? = bundle.getParcelable("unlimitedMoveUri")
    override val isMoveOperation = "TASK_MOVE_FILES" == task
    /**
     * Starts as the caller's fileCount and is replaced by srcFilePaths.size when they differ. For
     * example, fileCount 5 with 3 paths ends as 3.
     */
    override var totalCount = bundle.getInt("fileCount")

    /******************************** use file  ********************************/
    val isUseFile = bundle.getBoolean("isFileCreated")
    /**
     * Each path names a text file holding one path per line, read only when isUseFile is true. The
     * empty default makes fileRead throw, and updateFilePathFromFile catches that.
     */
    private val srcFilePath = bundle.getString("srcFilePath") ?: ""
    private val destFilePath = bundle.getString("destFilePath") ?: ""
    /******************************** use file ********************************/

    override val sessionId = bundle.getLong("sessionId")
    /**
     * Counts source paths starting with "CLOUD_ONLY/" and is filled in by
     * updateTranslatedDestFilePaths.
     */
    override var cloudFileCount = 0
    override val isMoveToPersonal = destContainerId == 0
    /**
     * Stays empty until generatePaths runs, then holds one entry per source path in the same
     * order.
     */
    override val translatedDestFilePaths = arrayListOf<String>()
    private val srcClassName = bundle.getString("sourceClassName") ?: ""

    /* unlimited move list uri containing all file path */
    private val uriFromGallery =
        Uri.parse("content://com.sec.android.gallery3d.provider/unlimited_move_list")
    private val uriFromGallery2 =
        Uri.parse("content://com.sec.android.gallery3d.provider2/unlimited_move_list")
    /**
     * updateFilePathFromUri accepts unlimitedMoveUri only when it equals one of these four URIs.
     * Any other URI fails validation with -200.
     */
    private val uriFromMyFiles =
        Uri.parse("content://myfiles/unlimited_move_list")
    private val uriFromVoiceRecorder =
        Uri.parse("content://com.sec.android.app.voicenote.data.VNProvider/unlimited_move_list")

    /**
     * Adds the same provider path to both lists so their lengths and indexes stay aligned. The
     * destination differs only after translation.
     */
    private fun addFilePath(path: String) {
        srcFilePaths.add(path)
        destFilePaths.add(path)
    }

    /**
     * Returns every line of the file as one entry. Null or empty paths throw
     * IllegalArgumentException, and read errors propagate to the caller.
     */
    private fun fileRead(filePath: String?): List<String> {
        if (filePath.isNullOrEmpty()) {
            throw IllegalArgumentException("fileRead() - file path is empty")
        }

        history.d(tag, "fileRead() - filePath[$filePath]")
        val list = arrayListOf<String>()
        FileReader(File(filePath)).use { reader ->
            reader.forEachLine { list.add(it) }
        }
        return list
    }

    /**
     * Returns 0 on success, -200 for an unknown URI and -201 when the lists fail validatePaths.
     * Clearing must come before loading so bundle paths don't mix with loaded ones. Translation
     * must come after validation because it indexes destFilePaths by source index.
     */
    private fun generatePaths(): Int {
        initFilePaths()
        if (!updateFilePathFromUri()) {
            return -200
        }
        // When both a URI and path files are given, the file entries are appended after the
        // provider rows.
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

    /**
     * The bundle's lists are kept as they are unless a URI or path files will supply the paths.
     */
    private fun initFilePaths() {
        if (unlimitedMoveUri != null || isUseFile) {
            srcFilePaths.clear()
            destFilePaths.clear()
        }
    }

    private fun insertUserInfoToUri(uri: Uri, userId: Int): Uri {
        /* insert user_id to uri */
        val sb = StringBuilder(uri.toString()).insert(10, "$userId@").toString()
        return Uri.parse(sb)
    }

    private fun isCopyOperation() = !isMoveOperation

    private fun isExistContainer(containerId: Int) = personaManagerUtil.exists(containerId)

    private fun isSameContainerId() = srcContainerId == destContainerId

    private fun isUserOwner(containerId: Int) = (containerId == 0)

    /**
     * Returns true for negative ids, and isContainerIdValid treats that result as invalid.
     */
    private fun isValidUser(containerId: Int) = (containerId < 0)

    override fun isCloudFile(filepath: String) = filepath.startsWith("CLOUD_ONLY/")

    override fun isAddFilesViewModel() = srcClassName == "FileTransferHelperImpl"

    override fun isAlivePrivacy() = srcClassName == "aliveprivacy"

    /**
     * A copy passes for any pair of non-negative ids. A move needs different ids, one side 0 and
     * the other an existing container. Move 0→150 returns exists(150). Move 150→0 passes if 150
     * exists. Move 150→160 returns false.
     */
    override fun isContainerIdValid(): Boolean {
        return if (isValidUser(srcContainerId) || isValidUser(destContainerId)) {
            false
        } else {
            if (isCopyOperation()) {
                true
            } else if (isSameContainerId()) {
                false
            } else if (isUserOwner(srcContainerId)) {
                isExistContainer(destContainerId)
            } else if (isExistContainer(srcContainerId)) {
                isUserOwner(destContainerId)
            } else {
                false
            }
        }
    }

    /**
     * Checks only the first translated destination. It is true only for a copy into
     * /storage/emulated/<destContainerId>/Copy/, for example "/storage/emulated/150/Copy/" when
     * destContainerId is 150.
     */
    override fun isCopyToSecureFolder(): Boolean {
        if (translatedDestFilePaths.isEmpty()) {
            return false
        }

        /* build Copy path */
        val pathToDcimCopy = String.format(Locale.ENGLISH, "/storage/emulated/%d/Copy/", destContainerId)
        return if (!isMoveOperation) {
            translatedDestFilePaths[0].startsWith(pathToDcimCopy)
        } else {
            false
        }
    }

    /**
     * Only the first source path decides the result.
     */
    override fun isFromSamsungNote(): Boolean {
        if (srcFilePaths.isEmpty()) {
            return false
        }

        val srcFilePath = srcFilePaths.get(0)
        return StoragePath.isSamsungNote(srcFilePath)
    }

    /**
     * Requires one side to be 0 and the other to be an id that personaManagerUtil reports as a
     * secure folder.
     */
    override fun isMoveFilesAllowed(): Boolean = (personaManagerUtil.isSecureFolderId(srcContainerId) && destContainerId == 0) || (personaManagerUtil.isSecureFolderId(destContainerId) && srcContainerId == 0)

    /**
     * The cheap id and session checks run first, so generatePaths, which mutates the path lists,
     * runs only when they pass.
     */
    override fun isValidate(): Boolean {
        if (!isContainerIdValid()) {
            history.e(tag, "isValidate() - container id is not valid!, srcContainerId{$srcContainerId], destContainerId[$destContainerId]")
            return false
        }
        if (sessionId == 0L) {
            history.e(tag, "isValidate() - sessionId id is not valid!")
            return false
        }
        return generatePaths() >= 0
    }

    /**
     * Only a leading prefix is rewritten. "/mnt/runtime/default/emulated/0/a.jpg" becomes
     * "/storage/emulated/0/a.jpg", and other paths are returned unchanged.
     */
    private fun replaceDestPath(dest: String): String {
        var path: String = dest

        if (path.startsWith("/mnt/knox/default/emulated")) {
            val p = Pattern.compile("/mnt/knox/default/emulated");
            val m = p.matcher(path);
            path = m.replaceFirst("/storage/emulated");
        } else if (path.startsWith("/mnt/runtime/default/emulated")) {
            val p = Pattern.compile("/mnt/runtime/default/emulated");
            val m = p.matcher(path);
            path = m.replaceFirst("/storage/emulated");
        }

        return path;
    }

    private fun updateFileCount() {
        if (totalCount != srcFilePaths.size) {
            history.w(tag, "generatePaths() - Total file Count (arg) is not identical with size of SrcFile list. fileCount[$totalCount] vs srcFilePaths size[${srcFilePaths.size}]")
            totalCount = srcFilePaths.size
        }
    }

    /**
     * Read errors are logged and swallowed. If the source file is read but the destination file
     * fails, the lists differ in size and validatePaths rejects them.
     */
    private fun updateFilePathFromFile() {
        try {
            srcFilePaths.addAll(fileRead(srcFilePath))
            destFilePaths.addAll(fileRead(destFilePath))
        } catch (e: Exception) {
            history.d(tag, "updateFilePathFromFile() - occur exception[${e.message}]")
        }
    }

    /**
     * Takes each row's path from column 0. A null or empty cursor adds nothing, and validatePaths
     * then rejects the empty list unless path files supply entries.
     */
    private fun updateFilePathFromResolver(userId: Int, uri: Uri) {
        val userInsertedUri = insertUserInfoToUri(uri, userId)
        try {
            context.contentResolver.query(userInsertedUri, null, null, null, null).use { cursor ->
                if (cursor == null || cursor.count == 0) {
                    history.e(tag, "updateFilePathFromResolver() - cursor is null or empty!, userInsertedUri[$userInsertedUri]")
                } else {
                    while (cursor.moveToNext()) {
                        addFilePath(cursor.getString(0))
                    }
                }
            }
        } catch (e: Exception) {
            // Query failures are logged here rather than thrown, leaving the lists as they were.
            history.t(e)
        }
    }

    /**
     * True also means no URI was given. Success here does not imply that any rows were found.
     */
    private fun updateFilePathFromUri(): Boolean {
        if (unlimitedMoveUri == null) {
            return true
        }

        // The provider is queried as the source container's user.
        when (unlimitedMoveUri) {
            uriFromGallery -> updateFilePathFromResolver(srcContainerId, uriFromGallery)
            uriFromGallery2 -> updateFilePathFromResolver(srcContainerId, uriFromGallery2)
            uriFromMyFiles -> updateFilePathFromResolver(srcContainerId, uriFromMyFiles)
            uriFromVoiceRecorder -> updateFilePathFromResolver(srcContainerId, uriFromVoiceRecorder)
            else -> {
                history.e(tag, "updateFilePathFromUri() - wrong unlimitedMoveUri[$unlimitedMoveUri]!")
                return false
            }
        }
        history.i(tag, "updateFilePathFromUri() - unlimitedMoveUri[$unlimitedMoveUri]")
        return true
    }

    /**
     * Each destination goes through three steps in order: remapping to "/mnt/extSdCard", container
     * translation for destContainerId, then the prefix rewrite in replaceDestPath. This relies on
     * validatePaths having proved that the lists are equal in size.
     */
    private fun updateTranslatedDestFilePaths() {
        for (i in 0 until srcFilePaths.size) {
            if (isCloudFile(srcFilePaths[i])) {
                cloudFileCount ++
            }
            var temp = externalStorage.changeExtStorageDirectoryPath(destFilePaths[i], "/mnt/extSdCard")
            temp = pathTranslator.translatePath(temp, destContainerId)

            temp = replaceDestPath(temp)
            translatedDestFilePaths.add(temp)
        }
    }

    /**
     * Rejects an empty source list, an empty destination list or lists of different sizes, in that
     * order.
     */
    private fun validatePaths() : Boolean {
        if (srcFilePaths.isEmpty()) {
            history.e(tag, "validatePaths() - srcFilePaths is empty!")
            return false
        } else {
            if (destFilePaths.isEmpty()) {
                history.e(tag, "validatePaths() - destFilePaths is empty!")
                return false
            } else {
                if (srcFilePaths.size != destFilePaths.size) {
                    history.e(tag, "validatePaths() - size is different b/w source path and destination path!")
                    return false
                }
            }
        }
        return true
    }

    /**
     * Builds a multi-line dump with one tab-indented line per field group, using lineToString for
     * the path lists.
     */
    override fun toString(): String {
        val separator = System.lineSeparator()

        val tab = "\t"
        val str1 = "${tab}task[$task], srcContainerId[$srcContainerId], destContainerId[$destContainerId]"
        val str2 = "${tab}srcFilePaths[${srcFilePaths.lineToString()}]"
        val str3 = "${tab}destFilePaths[${destFilePaths.lineToString()}]"
        val str4 = "${tab}translatedDestFilePaths[${translatedDestFilePaths.lineToString()}]"
        val str5 = "${tab}unlimitedMoveUri[$unlimitedMoveUri]"
        val str6 = "${tab}isMoveOperation[$isMoveOperation], fileCount[$totalCount]"
        val str7 = "${tab}isUseFile[$isUseFile], srcFilePath[$srcFilePath], destFilePath[$destFilePath]"
        val str8 = "${tab}srcClassName[$srcClassName], sessionId[$sessionId], isMoveToPersonal[$isMoveToPersonal]"

        return "FileOperation {${separator}$str1${separator}$str2${separator}$str3${separator}$str4${separator}$str5${separator}$str6${separator}$str7${separator}$str8${separator}"
    }
}
