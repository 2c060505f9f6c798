/*
 * Connects the Secure Folder backup and restore screens to the cloud service. Read calls first run
 * validateAuth, which gets fresh AuthData from the Samsung account authenticator and pushes it
 * into the shared CloudRequest. They then call CloudRequest and map its JSON models to
 * BackupDevice, CloudItem and CloudStorage. Their errors are logged to history and rethrown as
 * IllegalStateException. Download and restore go to CloudRestore, backup to CloudBackup, and
 * upload to CloudUpload after a free-space check. CloudRestore and CloudUpload are built with this
 * class's own CloudRequest, so all three share one auth state.
 */
package com.samsung.knox.securefolder.backuprestore.cloud

import com.samsung.knox.securefolder.backuprestore.cloud.model.BackupDevice
import com.samsung.knox.securefolder.backuprestore.cloud.model.BackupException
import com.samsung.knox.securefolder.backuprestore.cloud.model.BackupExceptionType
import com.samsung.knox.securefolder.backuprestore.cloud.model.BackupItem
import com.samsung.knox.securefolder.backuprestore.cloud.model.CloudItem
import com.samsung.knox.securefolder.backuprestore.cloud.model.CloudStorage
import com.samsung.knox.securefolder.backuprestore.cloud.model.ItemType
import com.samsung.knox.securefolder.backuprestore.cloud.network.CloudRequest
import com.samsung.knox.securefolder.backuprestore.cloud.network.gsonmodel.CloudStorageInfo
import com.samsung.knox.securefolder.backuprestore.cloud.network.gsonmodel.Device
import com.samsung.knox.securefolder.backuprestore.cloud.network.gsonmodel.FileInfo
import com.samsung.knox.securefolder.backuprestore.cloud.network.gsonmodel.Item
import com.samsung.knox.securefolder.backuprestore.cloud.network.samsungaccount.AuthData
import com.samsung.knox.securefolder.backuprestore.cloud.network.samsungaccount.SamsungAccountAuthConst
import com.samsung.knox.securefolder.backuprestore.cloud.network.samsungaccount.SamsungAccountAuthenticator
import com.samsung.knox.securefolder.common.util.lineToString
import com.samsung.knox.securefolder.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class CloudRepositoryImpl : KoinComponent, CloudRepository {

    companion object {
        /**
         * Multiplier from seconds to milliseconds, used by getBackupTime.
         */
        private const val EPL = 1000
    }

    private val tag = javaClass.simpleName
    private val history: History by inject(named("backupRestoreHistory"))
    private val samsungAccountAuthenticator: SamsungAccountAuthenticator by inject()
    private val cloudMessageUtil: CloudMessageUtil by inject()

    /**
     * Starts as a default AuthData and is replaced on every validateAuth. It is also the parameter
     * the lazy cloudRequest injection reads when it is first accessed.
     */
    private var authData: AuthData = AuthData()

    private val cloudRequest: CloudRequest by inject {
        parametersOf(authData)
    }

    private val cloudRestore: CloudRestore by inject {
        parametersOf(cloudRequest)
    }

    private val cloudBackup: CloudBackup by inject()

    private val cloudUpload: CloudUpload by inject {
        parametersOf(cloudRequest)
    }

    private var numOfDummyCalendarFiles: Int = 0
    /**
     * Holds the paths whose type could not be detected during the latest createCloudItems run. It
     * is cleared at the start of each run, so the error log reports only that response.
     */
    private val failedToDetect by lazy { arrayListOf<String>() }

    /**
     * CloudRequest receives the new data only when it is valid, while the local field always takes
     * it. If the data is invalid, validateAuth then throws and the request keeps its last good
     * credentials.
     */
    private fun setAuthData(value: AuthData) {
        if (value.isValidData()) {
            cloudRequest.authData = value
        }
        authData = value
    }

    override suspend fun getCloudStorage(): CloudStorage {
        history.d(tag, "getCloudStorage()")
        validateAuth()
        return try {
            // A null storage info goes through error() and is then rewrapped by the catch below,
            // so callers only ever see IllegalStateException.
            cloudRequest.getCloudStorageInfo()?.let { createCloudStorage(it) }
                ?: error("cloudStorageInfo is null!")
        } catch (e: Exception) {
            history.t(e)
            throw IllegalStateException(e.message)
        }
    }

    private suspend fun validateAuth() {
        setAuthData(prepareAuth())
        if (authData.isValidData().not()) {
            error("Auth Data is error, resultCode[${authData.resultCode}]")
        }
    }

    private suspend fun prepareAuth(): AuthData {
        history.d(tag, "prepareAuth()")
        return samsungAccountAuthenticator.prepare()
    }

    private fun createCloudStorage(cloudStorageInfo: CloudStorageInfo): CloudStorage {
        var secureFolderUsage: Long = 0
        var allUsage: Long = 0
        // Only usages flagged with quotaCheck count toward allUsage. Usages whose cid matches
        // SECURE_CID, ignoring case, count toward secureFolderUsage. One entry can add to both
        // totals.
        cloudStorageInfo.usageInfos.forEach { usage ->
            if (usage.quotaCheck) {
                allUsage += usage.size
            }
            if (SamsungAccountAuthConst.SECURE_CID.equals(usage.cid, true)) {
                secureFolderUsage += usage.size
            }
        }
        // A missing "size" quota entry gives 0 allocated, which makes every upload exceed the
        // available space.
        val totalAllocated: Long = cloudStorageInfo.quotaInfo["size"]?.toLong() ?: 0L
        return CloudStorage(
            secureFolderUsage,
            allUsage,
            totalAllocated
        )
    }

    override suspend fun getBackupDevices(): List<BackupDevice> {
        history.d(tag, "getBackupDevices()")
        validateAuth()
        fun getBackupDevices(devices: List<Device>) = devices.map {
            BackupDevice(
                it.deviceId,
                it.deviceType,
                it.alias,
                it.model,
                it.contents
            )
        }.sortedByDescending { it.lastBackupTime }

        return try {
            cloudRequest.getDevices()?.let { getBackupDevices(it) }
                ?: error("getBackupDevices() - listDeviceResponse is null!")
        } catch (e: Exception) {
            history.t(e)
            throw IllegalStateException(e.message)
        }
    }

    override suspend fun getItems(targetDeviceId: String): List<CloudItem> {
        history.d(
            tag,
            "getItems() - targetDeviceId[${
                cloudMessageUtil.replaceSecureMessage(
                    targetDeviceId
                )
            }]"
        )
        validateAuth()
        return try {
            // Unlike getBackupDevices, a null response here gives an empty list rather than an
            // error.
            val items = cloudRequest.getItems(targetDeviceId)?.let { createCloudItems(it) }
            return buildList {
                addAll(items ?: emptyList())
            }
        } catch (e: Exception) {
            history.t(e)
            throw IllegalStateException(e.message)
        }
    }

    private fun createCloudItems(items: List<Item>): List<CloudItem> {
        failedToDetect.clear()

        fun createCloudItem(item: Item): CloudItem {
            // The dummy counter is reset for each item, so the logged count is per item and not
            // per response.
            numOfDummyCalendarFiles = 0

            fun isCalendarDummy(path: String): Boolean {
                fun addCalendarDummyFile(): Boolean {
                    numOfDummyCalendarFiles++
                    history.d(
                        tag,
                        "itemsFromRestoreResponse() - skipping calendar dummy files[${numOfDummyCalendarFiles}]"
                    )
                    return true
                }

                return if (path.contains("Calendar_dummyEvent")) {
                    addCalendarDummyFile()
                } else if (path.contains("Calendar_dummyTask")) {
                    addCalendarDummyFile()
                } else {
                    false
                }
            }

            // firstOrNull stops at the first real file, so only the dummy files before it are
            // counted. If every file is a calendar dummy, or the list is empty, a default
            // CloudItem is returned, and the caller keeps only items whose type is not UNKNOWN.
            val item1 =
                item.fileList.firstOrNull { !isCalendarDummy(it.path) } ?: return CloudItem()

            fun getItemType(file: FileInfo): ItemType {
                return try {
                    // A stored type name that is not an ItemType constant makes valueOf throw, and
                    // the type is then guessed from the file path.
                    ItemType.valueOf(file.itemType)
                } catch (e: IllegalArgumentException) {
                    ItemType.getType(file.path)
                }
            }

            val type = getItemType(item1)

            if (type == ItemType.UNKNOWN) {
                // The path is recorded before returning an empty item, so the summary log after
                // the loop can list it.
                failedToDetect.add(item1.path)
                return CloudItem()
            }

            return CloudItem(
                path = item1.path,
                backupFileSize = item1.size,
                checksum = item1.hash,
                type = type,
                itemKey = item.itemKey,
                lastBackup = getBackupTime(item)
            )
        }

        // Only the first non-dummy file of each item becomes a CloudItem, and items that resolve
        // to UNKNOWN are dropped.
        val cloudItems = buildList {
            items.forEach { item ->
                val cloudItem = createCloudItem(item)
                if (cloudItem.type != ItemType.UNKNOWN) {
                    add(cloudItem)
                }
            }
        }

        if (failedToDetect.isNotEmpty()) {
            history.e(
                tag,
                "itemsFromRestoreResponse() - could not process: failedToDetect[${buildList {
                    addAll(failedToDetect)
                }.lineToString()}]"
            )
        }
        return cloudItems
    }

    // Time stamps that still read as seconds are turned into milliseconds.
    private fun getBackupTime(item: Item): Long {
        // Example: a seconds value of 1_600_000_000 times 1000 is 1_600_000_000_000, which is
        // below the current millisecond clock, so it is converted. A value already in
        // milliseconds, multiplied by 1000, is above the clock and is kept as is.
        return if (item.timeStamp * EPL < System.currentTimeMillis()) {
            item.timeStamp * EPL
        } else {
            item.timeStamp
        }
    }

    /**
     * The second file of an app item, when present, becomes the zipped APK companion. Items with
     * fewer than two files get null.
     */
    private fun createAdditionalItem(item: Item): CloudItem? {
        if (item.fileList.size < 2) {
            return null
        }
        val zippedItem = item.fileList[1]
        return CloudItem(
            path = zippedItem.path,
            backupFileSize = zippedItem.size,
            checksum = zippedItem.hash,
            type = ItemType.ZIPPED_APK_FILE,
            itemKey = item.itemKey,
            lastBackup = getBackupTime(item)
        )
    }

    override suspend fun getAppItems(targetDeviceId: String): List<CloudItem> {
        history.d(tag, "getAppItems() targetDeviceId[$targetDeviceId]")

        // The first file is treated as the APK. A missing package name or version code falls back
        // to "" or 0, and an item with no files becomes a default CloudItem.
        fun createCloudAppItem(item: Item): CloudItem {
            if (item.fileList.isEmpty()) {
                return CloudItem()
            }

            val additionalItem = createAdditionalItem(item)

            val packageName = item.itemData.packageName ?: ""
            val versionCode = item.itemData.versionCode ?: 0
            val lastBackup = getBackupTime(item)

            val apkItem = item.fileList[0]
            return CloudItem(
                path = apkItem.path,
                backupFileSize = apkItem.size,
                checksum = apkItem.hash,
                type = ItemType.APK,
                itemKey = item.itemKey,
                lastBackup = lastBackup,
                apkPackage = packageName,
                versionCode = versionCode,
                additionalItem = additionalItem
            )
        }

        fun createCloudAppItems(items: List<Item>): List<CloudItem> {
            return buildList {
                // Unlike getItems, no item is filtered out here, so empty placeholder items are
                // returned as well.
                items.forEach { item ->
                    add(createCloudAppItem(item))
                }
            }
        }

        validateAuth()
        return try {
            val items = cloudRequest.getAppItems(targetDeviceId)?.let { createCloudAppItems(it) }
            return buildList {
                addAll(items ?: emptyList())
            }
        } catch (e: Exception) {
            history.t(e)
            throw IllegalStateException(e.message)
        }
    }

    /**
     * Authentication is not validated here; it is left to CloudRestore and the shared
     * CloudRequest.
     */
    override suspend fun downloadItems(
        itemTypes: Set<BackupItem>,
        deviceId: String,
        downloadListener: DownloadListener
    ): List<CloudItem> {
        return cloudRestore.downloadItems(itemTypes, deviceId, downloadListener)
    }

    override fun cancelDownload() {
        cloudRestore.cancelDownload()
        history.i(tag, "cancelDownload()")
    }

    override suspend fun restoreItems(items: List<CloudItem>, restoreListener: RestoreListener) {
        cloudRestore.restoreItems(items, restoreListener)
    }

    override suspend fun backupItems(
        selectedItems: Set<ItemType>,
        backupListener: BackupListener
    ): List<CloudItem> {
        // The block list is fetched before the backup starts and is handed to CloudBackup with the
        // selection.
        val blockList = getBlockList(selectedItems)
        return cloudBackup.backupItems(selectedItems, blockList, backupListener)
    }

    private suspend fun getBlockList(selectedItems: Set<ItemType>): List<String> {
        // A block list is only requested when APKs are selected; otherwise no network call is
        // made.
        if (!selectedItems.contains(ItemType.APK)) {
            return emptyList()
        }

        return try {
            cloudRequest.getBlockList(samsungAccountAuthenticator.generateCommandId())
        } catch (e: Exception) {
            history.t(e)
            history.e(tag, "getBlockList() - error message[${e.message}]")
            emptyList()
        }
    }

    override suspend fun uploadItems(list: List<CloudItem>, uploadListener: UploadListener) {
        val uploadItemsSize = list.sumOf { it.backupFileSize }
        // getCloudStorage also validates auth, so an auth or network failure throws here before
        // any upload starts.
        val cloudStorage = getCloudStorage()
        val usedCloudSpace =
            if (isOneDriveLinked()) cloudStorage.secureFolderUsage else cloudStorage.allUsage
        val availableCloudSpace = cloudStorage.totalAllocated - usedCloudSpace
        if (uploadItemsSize > availableCloudSpace) {
            throw createBackupException(uploadItemsSize, availableCloudSpace)
        }

        cloudUpload.uploadItems(list, uploadListener)
    }

    private suspend fun isOneDriveLinked(): Boolean {
        return try {
            cloudRequest.isOneDriveLinked()
        } catch (e: Exception) {
            history.t(e)
            history.e(tag, "isOneDriveLinked() - error message[${e.message}]")
            false
        }
    }

    private fun createBackupException(
        uploadItemsSize: Long,
        availableCloudSpace: Long
    ): BackupException {
        // The exception carries both sizes so the caller can show how much space is missing.
        return BackupException(BackupExceptionType.INSUFFICIENT_STORAGE_SPACE).apply {
            uploadSize = uploadItemsSize
            this.availableCloudSpace = availableCloudSpace
        }
    }

    override suspend fun setMetaData(list: List<CloudItem>) {
        history.i(tag, "setMetaData()")
        cloudRequest.setItems(list)
    }

    override fun cancelUpload() {
        cloudUpload.cancelUpload()
        history.i(tag, "cancelUpload()")
    }

    override suspend fun deleteBackup(devices: List<BackupDevice>) {
        // Devices are deleted one request at a time in list order. An exception from one request
        // stops the remaining deletions.
        devices.forEach { cloudRequest.deleteBackup(it) }
    }
}
