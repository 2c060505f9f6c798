/*
 * Describes one backup item bound for the cloud and builds its upload request from its path and
 * type, using helpers injected through Koin. Most derived values are lazy, so the file, its hash
 * and its key are only resolved on first use and then cached for the object's life.
 * createSetRequest gathers file info for this item plus any additionalItem, a key hashed from the
 * path, and item data chosen by type. toString masks secret-looking values through
 * cloudMessageUtil before they reach logs.
 */
package com.samsung.knox.securefolder.backuprestore.cloud.model

import com.samsung.knox.securefolder.backuprestore.cloud.CloudMessageUtil
import com.samsung.knox.securefolder.backuprestore.cloud.network.gsonmodel.FileInfo
import com.samsung.knox.securefolder.backuprestore.cloud.network.gsonmodel.ItemData
import com.samsung.knox.securefolder.backuprestore.cloud.network.gsonmodel.SetRequest
import com.samsung.knox.securefolder.backuprestore.cloud.network.samsungaccount.SamsungAccountAuthConst
import com.samsung.knox.securefolder.common.util.HashUtil
import com.samsung.knox.securefolder.common.wrapper.android.FileAttributeWrapper
import java.io.File
import java.io.IOException
import java.util.Base64
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * This class represents a generic item which will be used for Cloud
 * related operations
 */
data class CloudItem(
    val absolutePath: String = "",
    val size: Long = 0,
    val hash: String = "",
    val type: ItemType = ItemType.UNKNOWN,
    val key: String = "",
    val backupTime: Long = 0,
    val packageName: String = "",
    val versionCode: Int = 0,
    val additionalItem: CloudItem? = null,
    var uploadUrl: String = ""
) : KoinComponent {

    /**
     * 1024 cubed is 1,073,741,824 bytes, one GiB.
     */
    companion object {
        /* Backup files of this size or larger are not uploaded */
        private const val MAX_UPLOAD_SIZE: Long = 1024L * 1024L * 1024L
    }

    private val hashUtil by inject<HashUtil>()
    private val cloudMessageUtil by inject<CloudMessageUtil>()
    private val fileAttributeWrapper by inject<FileAttributeWrapper>()
    /**
     * Koin builds the File with absolutePath as its parameter; it is read only through
     * backupFileSize.
     */
    private val backupFile: File by lazy { createFile() }

    /**
     * APK and ZIPPED_APK_FILE get the app content id; every other type, APK_LAYOUT included, gets
     * the general one.
     */
    val contentId: String by lazy {
        when (type) {
            ItemType.APK,
            ItemType.ZIPPED_APK_FILE -> SamsungAccountAuthConst.SECURE_APP_CID
            else -> SamsungAccountAuthConst.SECURE_CID
        }
    }

    /**
     * A package name such as "com.example" yields "/com.example.apk", with the leading separator,
     * so it matches the form fileNameFromPath returns.
     */
    val fileName: String by lazy {
        if (packageName.isNotEmpty()) {
            "${File.separator}$packageName.apk"
        } else {
            fileNameFromPath()
        }
    }

    /**
     * File.length() gives 0 for a missing file, which makes canUpload false.
     */
    val backupFileSize: Long by lazy {
        backupFile.length()
    }

    /**
     * An explicit key wins; otherwise the path hash is used, and either is encoded from its UTF-8
     * bytes.
     */
    val itemKey: String by lazy {
        // URL-safe Base64 without padding
        val targetKey = key.ifEmpty { generateItemKey() }
        Base64.getUrlEncoder().withoutPadding().encodeToString(targetKey.toByteArray())
    }

    val fileContentHash: String by lazy {
        // A null checksum becomes an empty string rather than failing.
        hashUtil.checksumContentsGenerator(absolutePath).orEmpty()
    }

    /**
     * Returns user independent path.
     **/
    val userIndependentPath: String by lazy {
        // skip the first four path segments
        val pathList = absolutePath.split(File.separator)
        // "/storage/emulated/0/DCIM/a.jpg" splits into "", "storage", "emulated", "0", "DCIM",
        // "a.jpg", so the leading empty segment counts as one of the four and the result is
        // "/DCIM/a.jpg".
        if (pathList.size > 4) {
            buildString {
                for (i in 4 until pathList.size) {
                    append(File.separator + pathList[i])
                }
            }
        } else { // not enough path length
            // Paths of four or fewer segments are returned whole.
            absolutePath
        }
    }

    private fun fileNameFromPath(): String {
        val index = absolutePath.lastIndexOf(File.separator)
        return if (index < 0) {
            ""
        } else {
            // The separator is kept, so "/a/b.txt" gives "/b.txt"; a path without one gives "".
            absolutePath.substring(index)
        }
    }

    private fun generateItemKey(): String {
        // createSetRequest calls this directly, so the request key is always the raw path hash,
        // ignoring key and skipping the Base64 step of itemKey.
        return hashUtil.generateItemKey(absolutePath).orEmpty()
    }

    /**
     * APK_LAYOUT counts as an app here but not in isApkType, while ZIPPED_APK_FILE is the reverse.
     */
    fun isAppType(): Boolean {
        return when (type) {
            ItemType.APK,
            ItemType.APK_LAYOUT -> true
            else -> false
        }
    }

    fun isApkType(): Boolean {
        return when (type) {
            ItemType.APK,
            ItemType.ZIPPED_APK_FILE -> true
            else -> false
        }
    }

    fun isMediaType(): Boolean {
        return when (type) {
            ItemType.IMAGE,
            ItemType.DOCUMENTS,
            ItemType.AUDIO,
            ItemType.VIDEO -> true
            else -> false
        }
    }

    fun isCalendarType(): Boolean {
        return when (type) {
            ItemType.CALENDAR,
            ItemType.CAL_SETTINGS -> true
            else -> false
        }
    }

    fun isContactType(): Boolean {
        return when (type) {
            ItemType.CONTACTS,
            ItemType.CONTACT_SETTINGS -> true
            else -> false
        }
    }

    fun isNoteType(): Boolean {
        return when (type) {
            ItemType.SAMSUNGNOTE,
            ItemType.SNOTE -> true
            else -> false
        }
    }

    fun canUpload(): Boolean {
        // An empty file fails this range but is not over the limit either, so it is neither
        // uploaded nor reported as oversize.
        return backupFileSize in 1L until MAX_UPLOAD_SIZE
    }

    fun isOverMaxUploadSize(): Boolean {
        return backupFileSize >= MAX_UPLOAD_SIZE
    }

    @Throws(IOException::class)
    fun getChecksum(accessToken: String): String {
        // The first call hashes the whole file through fileContentHash before combining it with
        // the token.
        return com.samsung.knox.securefolder.backuprestore.server.data.KnoxBnRObject.makeChecksum(fileContentHash, accessToken)
    }

    private fun createFile(): File {
        return get<File> { parametersOf(absolutePath) }
    }

    fun createSetRequest(backupTime: Long) =
        SetRequest(createFileInfoList(), generateItemKey(), backupTime, createItemData())

    /**
     * One entry for this item, or two when additionalItem is set, each with its own hash, path and
     * size.
     */
    private fun createFileInfoList(): MutableList<FileInfo> {
        return mutableListOf<FileInfo>().apply {
            add(createFileInfo())
            additionalItem?.let { add(it.createFileInfo()) }
        }
    }

    private fun createFileInfo(): FileInfo {
        return FileInfo(fileContentHash, absolutePath, backupFileSize, type.toString())
    }

    private fun createItemData(): ItemData {
        // Only APK carries package data; ZIPPED_APK_FILE and all other types record the date taken
        // instead.
        return when (type) {
            ItemType.APK -> createApkItemData()
            else -> createNonApkItemData()
        }
    }

    private fun createApkItemData(): ItemData {
        return ItemData(packageName = packageName, versionCode = versionCode, isSystemApp = false)
    }

    private fun createNonApkItemData(): ItemData {
        return ItemData(dateTaken = fileAttributeWrapper.getDateTaken(absolutePath))
    }

    override fun toString(): String {
        val lineSeparator = System.lineSeparator()
        val builder = StringBuilder().apply {
            append("CloudItem {").append(lineSeparator)
            append("\tabsolutePath[").append(absolutePath)
            append("]")
            append(", type[").append(type)
            append("]")
            // Reading contentId, itemKey and backupFileSize here forces their lazy values, so
            // logging can hash the path and query the file.
            append(", contentId[").append(cloudMessageUtil.replaceSecureMessage(contentId))
            append("]")
            append(", fileName[").append(fileName)
            append("]").append(lineSeparator)
            append("\tsize[").append(size)
            append("]")
            append(", backupTime[").append(backupTime)
            append("]")
            append(", hash[").append(cloudMessageUtil.replaceSecureMessage(hash))
            append("]")
            append(", key[").append(cloudMessageUtil.replaceSecureMessage(key))
            append("]")
            append(", itemKey[").append(cloudMessageUtil.replaceSecureMessage(itemKey))
            append("]").append(lineSeparator)
            // Tokens are stripped from the upload URL rather than masked.
            append("\tuploadUrl[").append(cloudMessageUtil.removeTokens(uploadUrl))
            append("]")
            append(", backupFileSize[").append(backupFileSize)
            append("]").append(lineSeparator)

            /* APK specific information */
            if (type == ItemType.APK) {
                // The APK line, with additionalItem printed through its own toString, is appended
                // only for APK items.
                append("\tpackageName[").append(packageName)
                append("]")
                append(", versionCode[").append(versionCode)
                append("]")
                append(", additionalItem[").append(additionalItem)
                append("]}").append(lineSeparator)
            }
        }

        return builder.toString()
    }
}
