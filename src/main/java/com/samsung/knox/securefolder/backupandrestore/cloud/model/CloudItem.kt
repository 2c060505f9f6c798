/*
 * Describes one file staged for cloud backup and turns it into the metadata and request the cloud
 * service expects. Values derived from the path (the File, its name, size, content hash, encoded
 * key and trimmed path) are computed lazily on first access and then cached. Hashing, file
 * attributes and the File object come from helpers injected through Koin. createSetItemRequest
 * builds a SetItemRequest from a key, a FileInfo list that may include an attached second item,
 * and item data chosen by type, while the size checks decide which items may be uploaded.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.model

import com.samsung.knox.securefolder.backupandrestore.cloud.common.CloudMessageUtil
import com.samsung.knox.securefolder.backupandrestore.cloud.constant.SamsungAccountAuthConst
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.FileInfo
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.ItemData
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.v4.SetItemRequest
import com.samsung.knox.securefolder.backupandrestore.model.ItemType
import com.samsung.knox.securefolder.common.util.HashUtil
import com.samsung.knox.securefolder.common.wrapper.android.FileAttributeWrapper

import java.io.File
import java.util.Base64

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * Equality and hashing cover exactly the constructor fields and leave out the injected helpers and
 * lazy values; uploadUrl is the only mutable field.
 */
data class CloudItem(val absolutePath: String = "", val size: Long = 0L, val hash: String = "",
                     val type: ItemType = ItemType.UNKNOWN, private val key: String = "",
                     val backupTime: Long = 0L, val packageName: String = "",
                     private val versionCode: Int = 0, val additionalItem: CloudItem? = null,
                     var uploadUrl: String = ""
) : KoinComponent {

    private val hashUtil: HashUtil by inject()
    private val cloudMessageUtil: CloudMessageUtil by inject()
    private val fileAttributeWrapper: FileAttributeWrapper by inject()

    /**
     * Resolved through Koin with absolutePath as its parameter, so how the File is built depends
     * on that binding.
     */
    val backupFile: File by lazy { createFile() }
    val contentId: String by lazy {
        when (type) {
            ItemType.APK, ItemType.ZIPPED_APK_FILE -> {
                SamsungAccountAuthConst.SECURE_APP_CID
            }
            else -> {
                SamsungAccountAuthConst.SECURE_CID
            }
        }
    }
    /**
     * Both branches keep a leading separator: packageName "com.a" gives "/com.a.apk", and path
     * "/x/y.jpg" gives "/y.jpg".
     */
    val fileName: String by lazy {
        if (packageName.isNotEmpty()) {
            File.separator + packageName + ".apk"
        } else {
            getFileNameFromPath()
        }
    }
    /**
     * The length is read once on first access and cached, so later changes to the file on disk are
     * not seen here or by canUpload and isOverMaxUploadSize.
     */
    val backupFileSize: Long by lazy { backupFile.length() }
    val itemKey: String by lazy {
        // A supplied key is used as is; only an empty key falls back to one hashed from the path.
        val itemKey = key.ifEmpty { generateItemKey() }

        // Encodes with URL-safe Base64 and no padding, so the key "ab" becomes "YWI".
        Base64.getUrlEncoder().withoutPadding().encodeToString(itemKey.toByteArray(Charsets.UTF_8))
    }
    val fileContentHash: String by lazy { hashUtil.checksumContentsGenerator(absolutePath) }

    // Path without its first four segments, or the whole path if it is not deeper than that
    val userIndependentPath: String by lazy {
        // A leading separator yields an empty first segment, so "/data/user/0/app/f.txt" splits
        // into six parts and indices 4 onward give "/app/f.txt"; a path with four or fewer parts
        // is returned unchanged.
        val splittedPath = absolutePath
                .split(File.separator)

        val userIndependentPath = if (splittedPath.size > 4) {
            val stringBuilder = StringBuilder()
            for (index in 4 until splittedPath.size) {
                stringBuilder.append(File.separator + splittedPath[index])
            }
            stringBuilder.toString()
        } else {
            absolutePath
        }
        userIndependentPath
    }

    //region create methods
    private fun createFile(): File = getKoin().get<File>(parameters = { parametersOf(absolutePath) })

    private fun createFileInfo() = FileInfo(fileContentHash, absolutePath,
        backupFileSize, type.toString())

    /**
     * Only one level of nesting is followed, so the attached item's own additionalItem is not
     * added.
     */
    private fun createFileInfoList(): ArrayList<FileInfo> {
        val arrayList: ArrayList<FileInfo> = ArrayList()
        arrayList.add(createFileInfo())
        additionalItem?.let {
            arrayList.add(it.createFileInfo())
        }
        return arrayList
    }

    private fun createApkItemData() = ItemData(packageName = packageName, versionCode = versionCode)

    private fun createNonApkItemData(): ItemData {
        return ItemData(dateTaken = fileAttributeWrapper.getDateTaken(absolutePath))
    }

    /**
     * Only APK carries the package name and version; ZIPPED_APK_FILE and every other type get the
     * date taken for the path.
     */
    private fun createItemData() = when(type) {
        ItemType.APK -> {
            createApkItemData()
        }
        else -> {
            createNonApkItemData()
        }
    }

    private fun generateItemKey(): String {
        return hashUtil.generateItemKey(absolutePath)
    }

    /**
     * The key comes straight from the path hash, not from the key field or the Base64 itemKey. The
     * backupTime argument is sent rather than the property, and the boolean passed is always
     * false.
     */
    fun createSetItemRequest(backupTime: Long): SetItemRequest {
        val generatedKey = generateItemKey()
        val fileInfoList = createFileInfoList()
        val itemData = createItemData()
        return SetItemRequest(generatedKey, backupTime, false, itemData, fileInfoList)
    }
    //endregion

    private fun getFileNameFromPath() : String {
        val fileSeparatorIndex = absolutePath.lastIndexOf(File.separator)
        return if (fileSeparatorIndex < 0) {
            ""
        } else {
            absolutePath.substring(fileSeparatorIndex)
        }
    }

    /**
     * Reading itemKey and backupFileSize here forces their lazy computation, so logging an item
     * may hash its path and read the file length.
     */
    override fun toString(): String {
        val newLine = System.lineSeparator()
        val sb = StringBuilder()
        sb.append("CloudItem {").append(newLine)
        sb.append("\tabsolutePath[$absolutePath], type[$type], contentId[${cloudMessageUtil.replaceSecureMessage(contentId)}], fileName[$fileName]")
        sb.append(newLine)
        sb.append("\tsize[$size], backupTime[$backupTime], hash[${cloudMessageUtil.replaceSecureMessage(hash)}], key[${cloudMessageUtil.replaceSecureMessage(key)}], itemKey[${cloudMessageUtil.replaceSecureMessage(itemKey)}]")
        sb.append(newLine)
        sb.append("\tuploadUrl[${cloudMessageUtil.removeTokens(uploadUrl)}], backupFileSize[$backupFileSize]")
        sb.append(newLine)
        if (type == ItemType.APK) {
            sb.append("\tpackageName[$packageName], versionCode[$versionCode], additionalItem[$additionalItem]}")
            sb.append(newLine)
        }
        return sb.toString()
    }

    fun isMediaType() = type == ItemType.IMAGE || type == ItemType.DOCUMENTS ||
            type == ItemType.AUDIO || type == ItemType.VIDEO

    fun isCalendarType() = type == ItemType.CALENDAR || type == ItemType.CAL_SETTINGS

    fun isContactType() = type == ItemType.CONTACTS || type == ItemType.CONTACT_SETTINGS

    fun isNoteType() = type == ItemType.SAMSUNGNOTE || type == ItemType.SNOTE

    fun isAppType() = type == ItemType.APK || type == ItemType.APK_LAYOUT

    /**
     * Returns true only for sizes from 1 up to, but not including, 1073741824, so an empty or
     * missing file (length 0) and any file at or above the limit are rejected.
     */
    fun canUpload(): Boolean {
        if (backupFileSize < 1073741824L) {
            return if (backupFileSize >= 1) {
                true
            } else {
                false
            }
        } else {
            return false
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is CloudItem) return false

        if (this.absolutePath != other.absolutePath)
            return false

        if (this.size != other.size)
            return false

        if (this.hash != other.hash)
            return false

        if (this.type != other.type)
            return false

        if (this.key != other.key)
            return false

        if (this.backupTime != other.backupTime)
            return false

        if (this.packageName != other.packageName)
            return false

        if (this.versionCode != other.versionCode)
            return false

        if (this.additionalItem != other.additionalItem)
            return false

        if (this.uploadUrl != other.uploadUrl)
            return false

        return true
    }

    /**
     * Because uploadUrl is mixed in, changing it after the item is placed in a hash-based set or
     * map leaves the item under its old hash.
     */
    override fun hashCode(): Int {
        var result = absolutePath.hashCode()
        result = 31 * result + size.hashCode()
        result = 31 * result + hash.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + key.hashCode()
        result = 31 * result + backupTime.hashCode()
        result = 31 * result + packageName.hashCode()
        result = 31 * result + versionCode
        result = 31 * result + (additionalItem?.hashCode() ?: 0)
        result = 31 * result + uploadUrl.hashCode()

        return result
    }

    /**
     * Uses the same bound as canUpload, so every item is either empty, uploadable or over the
     * limit.
     */
    fun isOverMaxUploadSize() = backupFileSize >= 1073741824L

    /**
     * Unlike isAppType, this groups APK with ZIPPED_APK_FILE, which are the types that get the app
     * content id.
     */
    fun isApkType() = type == ItemType.APK || type == ItemType.ZIPPED_APK_FILE

    companion object
}
