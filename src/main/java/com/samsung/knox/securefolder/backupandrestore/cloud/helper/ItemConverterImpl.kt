/*
 * Maps cloud Item records to CloudItem objects. For an app item, the first file becomes the APK
 * and a second file, if present, becomes a ZIPPED_APK_FILE extra; app items with no files are
 * logged and skipped. For any other item, the first file that is not a calendar dummy is taken.
 * Its type comes from its stored itemType name, or from its path if that name does not match, and
 * results typed UNKNOWN or SNOTE are dropped. Backup times are normalized to milliseconds. The
 * dummy counter and the failed-path list are fields, so all calls on one instance share them.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.helper

import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.FileInfo
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.Item
import com.samsung.knox.securefolder.backupandrestore.cloud.model.CloudItem
import com.samsung.knox.securefolder.backupandrestore.model.ItemType
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.ext.lineToString
import com.samsung.knox.securefolder.common.wrapper.java.SystemWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class ItemConverterImpl : ItemConverter, KoinComponent {

    companion object {
        private const val UNKNOWN_PACKAGE_NAME = ""
        private const val UNKNOWN_VERSION_CODE = 0
        private const val MILLISECOND_PER_SECOND = 1_000L
        private const val DUMMY_CALENDAR_EVENT = "Calendar_dummyEvent"
        private const val DUMMY_CALENDAR_TASK = "Calendar_dummyTask"
    }

    private val tag = ItemConverterImpl::class.java.simpleName

    private val history by inject<History>(qualifier = named("backupRestoreHistory"))
    private val systemWrapper by inject<SystemWrapper>()

    /**
     * Reset to 0 at the start of each single-item conversion, so the logged count covers one item,
     * not the whole list.
     */
    private var numOfDummyCalendarFiles = 0

    /**
     * Always returns true so that isCalendarDummy can return its result directly; as a side effect
     * it counts and logs each skipped dummy.
     */
    private fun addCalendarDummyFile(): Boolean {
        ++numOfDummyCalendarFiles
        history.d(tag, "itemsFromRestoreResponse() - skipping calendar dummy files[$numOfDummyCalendarFiles]")
        return true
    }

    /**
     * Only the file at index 1 is used, and any later files are ignored. With fewer than two files
     * there is no extra item, so the app's additionalItem is null.
     */
    private fun createAdditionalItem(item: Item): CloudItem? {
        if (item.fileList.size < 2) {
            return null
        }
        val file = item.fileList[1]
        return CloudItem(
            absolutePath = file.path,
            size = file.size,
            hash = file.hash,
            type = ItemType.ZIPPED_APK_FILE,
            key = item.itemKey,
            backupTime = getBackupTime(item)
        )
    }

    /**
     * The single-item overload throws IllegalArgumentException when an item has no files. That
     * exception is caught here and logged, and the item is skipped, so the remaining items still
     * convert. Any other exception propagates out of the whole list conversion.
     */
    override fun convertToCloudAppItem(items: List<Item>): List<CloudItem> {
        val apps = arrayListOf<CloudItem>()
        items.forEach { appItem ->
            try {
                val cloudAppItem = convertToCloudAppItem(appItem)
                apps.add(cloudAppItem)
            } catch (e: IllegalArgumentException) {
                history.t(e)
            }
        }
        return apps
    }

    /**
     * Collects the paths whose type could not be detected during one list conversion. It is
     * cleared at the start of each call and logged once at the end.
     */
    private val failedToDetect = ArrayList<String>()

    override fun convertToCloudItem(items: List<Item>): List<CloudItem> {
        failedToDetect.clear()
        val downloadItems = arrayListOf<CloudItem>()
        items.forEach { item ->
            val cloudItem = convertToCloudItem(item)
            // Keeps only results that isAvailableCloudItem accepts, which rejects the UNKNOWN and
            // SNOTE types.
            if (isAvailableCloudItem(cloudItem)) {
                downloadItems.add(cloudItem)
            }
        }
        if (failedToDetect.isNotEmpty()) {
            history.i(
                tag, "itemsFromRestoreResponse() - could not process: " +
                        "failedToDetect[${failedToDetect.lineToString()}]"
            )
        }
        return downloadItems
    }

    /**
     * Index 0 is always the APK. If itemData has no packageName or versionCode, the
     * UNKNOWN_PACKAGE_NAME and UNKNOWN_VERSION_CODE constants are used instead.
     */
    private fun convertToCloudAppItem(item: Item): CloudItem {
        if (item.fileList.isEmpty()) {
            throw IllegalArgumentException("FileList is empty!")
        }
        val additionalItem = createAdditionalItem(item)
        return CloudItem(
            absolutePath = item.fileList[0].path,
            size = item.fileList[0].size,
            hash = item.fileList[0].hash,
            type = ItemType.APK,
            key = item.itemKey,
            backupTime = getBackupTime(item),
            packageName = item.itemData.packageName ?: UNKNOWN_PACKAGE_NAME,
            versionCode = item.itemData.versionCode ?: UNKNOWN_VERSION_CODE,
            additionalItem = additionalItem
        )
    }

    private fun convertToCloudItem(item: Item): CloudItem {
        numOfDummyCalendarFiles = 0
        // The predicate has a counting side effect and firstOrNull stops at the first match, so
        // only dummies before the first real file are counted. For files [dummyEvent, dummyTask,
        // a.vcf, dummyEvent], a.vcf is chosen and the count is 2.
        val file = item.fileList.firstOrNull {
            !isCalendarDummy(it.path)
        } ?: return CloudItem()
        val type = getItemType(file)
        return if (type != ItemType.UNKNOWN) {
            CloudItem(
                absolutePath = file.path,
                size = file.size,
                hash = file.hash,
                type = type,
                key = item.itemKey,
                backupTime = getBackupTime(item)
            )
        } else {
            // The path is recorded for the summary log in the list overload, and an empty
            // CloudItem is returned.
            failedToDetect.add(file.path)
            CloudItem()
        }
    }

    // The time stamp may be stored in seconds or in milliseconds; seconds are converted to milliseconds.
    private fun getBackupTime(item: Item): Long {
        // For example, a seconds value of 1_000_000_000 becomes 1_000_000_000_000, which is below
        // the current millisecond clock, so the converted value is used. A millisecond value of
        // 1_000_000_000_000 times 1_000 is above the clock, so it is returned unchanged.
        return if (item.timeStamp * MILLISECOND_PER_SECOND < systemWrapper.currentTimeMillis()) {
            item.timeStamp * MILLISECOND_PER_SECOND
        } else {
            item.timeStamp
        }
    }
    /**
     * valueOf needs the exact enum constant name, case included. Any other string, including an
     * empty one, falls back to detecting the type from the path.
     */
    private fun getItemType(file: FileInfo): ItemType {
        return try {
            ItemType.valueOf(file.itemType)
        } catch (e: IllegalArgumentException) {
            ItemType.getType(file.path)
        }
    }

    private fun isAvailableCloudItem(cloudItem: CloudItem): Boolean {
        return when (cloudItem.type) {
            ItemType.UNKNOWN -> false
            ItemType.SNOTE -> false
            else -> true
        }
    }

    /**
     * Both checks are case-sensitive and match the marker anywhere in the path, not only in the
     * file name.
     */
    private fun isCalendarDummy(path: String): Boolean {
        if (path.contains(DUMMY_CALENDAR_EVENT, false)) {
            return addCalendarDummyFile()
        }
        if (path.contains(DUMMY_CALENDAR_TASK, false)) {
            return addCalendarDummyFile()
        }
        return false
    }
}
