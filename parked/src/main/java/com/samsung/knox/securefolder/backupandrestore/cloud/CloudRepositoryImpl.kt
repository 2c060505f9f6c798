/*
 * Bridges the app's cloud backup features to injected request, backup, restore and upload helpers,
 * converting JSON-model responses into BackupDevice, CloudItem and CloudStorage values. Read calls
 * such as getBackupDevices, getCloudStorage and getItems first run validateAuth, which obtains
 * fresh AuthData and pushes it into cloudRequest before any request is sent. Failures there are
 * logged and rethrown as IllegalStateException carrying only the message. Uploads check the
 * remaining quota first, and backups fetch a block list when APKs are selected. Item conversion
 * uses two mutable fields, numOfDummyCalendarFiles and failedToDetect, that are reset on every
 * conversion call.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.ext.lineToString
import com.samsung.knox.securefolder.backupandrestore.cloud.constant.SamsungAccountAuthConst
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.CloudStorageInfo
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.Device as GsonDevice
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.FileInfo as GsonFileInfo
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.Item as GsonItem
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupDevice
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupException
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupExceptionType
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupItem
import com.samsung.knox.securefolder.backupandrestore.cloud.model.CloudItem
import com.samsung.knox.securefolder.backupandrestore.cloud.model.CloudStorage
import com.samsung.knox.securefolder.backupandrestore.cloud.model.ItemType
import com.samsung.knox.securefolder.backupandrestore.cloud.network.CloudRequest
import com.samsung.knox.securefolder.backupandrestore.cloud.network.samsungaccount.AuthData
import com.samsung.knox.securefolder.backupandrestore.cloud.network.samsungaccount.SamsungAccountAuthenticator
import com.samsung.knox.securefolder.backupandrestore.cloud.util.CloudMessageUtil
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class CloudRepositoryImpl : KoinComponent, CloudRepository {
    private val tag = CloudRepositoryImpl::class.java.simpleName
    private val history: History by inject(qualifier = named("backupRestoreHistory"))
    private val samsungAccountAuthenticator: SamsungAccountAuthenticator by inject()
    private val cloudMessageUtil: CloudMessageUtil by inject()
    /**
     * cloudRequest is created lazily with whatever authData holds on its first access; after that,
     * new auth reaches it only through setAuthData.
     */
    private var authData: AuthData = AuthData()
    private val cloudRequest: CloudRequest by inject() {
        parametersOf(authData)
    }
    /**
     * cloudRestore and cloudUpload are built with the same cloudRequest instance that setAuthData
     * updates.
     */
    private val cloudRestore: CloudRestore by inject() {
        parametersOf(cloudRequest)
    }
    private val cloudBackup: CloudBackup by inject()
    private val cloudUpload: CloudUpload by inject() {
        parametersOf(cloudRequest)
    }

    /**
     * Counts calendar dummy files skipped while scanning one item; it is reset at the start of
     * each createCloudItem.
     */
    private var numOfDummyCalendarFiles = 0
    /**
     * Collects paths whose item type could not be determined; it is cleared at the start of
     * createCloudItems and logged at its end.
     */
    private val failedToDetect: MutableList<String> by lazy {
        mutableListOf()
    }

    /**
     * Returns ordered list of backup devices(the latest first)
     */
    override suspend fun getBackupDevices(): List<BackupDevice> {
        history.d(tag, "getBackupDevices()")
        validateAuth()
        return try {
            val devices = cloudRequest.getDevices()
                ?: throw IllegalStateException("getBackupDevices() - listDeviceResponse is null!")
            val backupDevices = getBackupDevices(devices)
            // Sorting by lastBackupTime in descending order puts the most recent backup first.
            backupDevices.sortedByDescending {
                it.lastBackupTime
            }
        } catch (e: Exception) {
            history.t(e)
            // Only the message survives; the original exception type is replaced by
            // IllegalStateException.
            throw IllegalStateException(e.message)
        }
    }

    private fun getBackupDevices(devices: List<GsonDevice>): List<BackupDevice> {
        if (devices.isEmpty()) {
            return emptyList()
        }
        return devices.map {
            BackupDevice(it.deviceId, it.deviceType, it.alias, it.model, it.contents)
        }
    }

    /**
     * Always returns true so that isCalendarDummy can count a dummy file and report it as a dummy
     * in a single expression.
     */
    private fun addCalendarDummyFile(): Boolean {
        numOfDummyCalendarFiles++
        history.d(tag, "itemsFromRestoreResponse() - skipping calendar dummy files[$numOfDummyCalendarFiles]")
        return true
    }

    private suspend fun checkCloudSpace(uploadItemsSize: Long) {
        val storage = getCloudStorage()
        // When OneDrive is linked, only Secure Folder usage counts against the quota; otherwise
        // all quota-checked usage does. If the OneDrive check fails, it counts as not linked, so
        // allUsage is used.
        val usedCloudSpace = if (isOneDriveLinked()) {
            storage.secureFolderUsage
        } else {
            storage.allUsage
        }

        // Example: totalAllocated 15000, usage 12000 and upload 4000 give 3000 available, so a
        // BackupException is thrown with uploadSize 4000 and availableCloudSpace 3000.
        val availableCloudSpace = storage.totalAllocated - usedCloudSpace
        if (uploadItemsSize > availableCloudSpace) {
            throw (createBackupException(uploadItemsSize, availableCloudSpace))
        }
    }

    /**
     * Creates additional item(zipped apk file) of a CloudItem
     *
     * @param item: GsonItem
     * @return An additional CloudItem of item, or null if item has fewer than two files
     */
    private fun createAdditionalItem(item: GsonItem): CloudItem? {
        // Index 0 holds the APK itself and index 1 the zipped file, so an item with fewer than two
        // files has no additional item.
        if (item.fileList.size < 2) {
            return null
        }
        item.fileList[1].run {
            return CloudItem(path, size, hash, ItemType.ZIPPED_APK_FILE, item.itemKey, getBackupTime(item))
        }
    }

    private fun createBackupException(uploadSize: Long, availableCloudSpace: Long): BackupException {
        return BackupException(BackupExceptionType.INSUFFICIENT_STORAGE_SPACE).apply {
            this.uploadSize = uploadSize
            this.availableCloudSpace = availableCloudSpace
        }
    }

    private fun createCloudAppItem(item: GsonItem): CloudItem {
        // An item with no files becomes a default CloudItem; a missing packageName or versionCode
        // defaults to "" or 0.
        if (item.fileList.isEmpty()) {
            return CloudItem()
        }

        val additionalItem = createAdditionalItem(item)
        val packageName = item.itemData.packageName ?: ""
        val versionCode = item.itemData.versionCode ?: 0

        item.fileList[0].run {
            return CloudItem(path, size, hash, ItemType.APK, item.itemKey, getBackupTime(item), packageName, versionCode, additionalItem)
        }
    }

    private fun createCloudAppItems(items: List<GsonItem>): List<CloudItem> {
        val cloudItems = mutableListOf<CloudItem>()

        items.forEach {
            cloudItems.add(createCloudAppItem(it))
        }

        return cloudItems
    }

    private fun createCloudItem(item: GsonItem): CloudItem {
        numOfDummyCalendarFiles = 0

        val fileList = item.fileList
        // The predicate has a side effect: each calendar dummy passed over before the first real
        // file is counted. Files after that one are never examined, and an item containing only
        // dummies yields a default CloudItem.
        val firstFile = fileList.firstOrNull {
            !isCalendarDummy(it.path)
        } ?: return CloudItem()

        val itemType = getItemType(firstFile)
        if (itemType == ItemType.UNKNOWN) {
            // The unrecognised path is recorded so that createCloudItems can log every failure in
            // one line.
            failedToDetect.add(firstFile.path)
            return CloudItem()
        }
        return CloudItem(firstFile.path, firstFile.size, firstFile.hash, itemType, item.itemKey, getBackupTime(item))
    }

    private fun createCloudItems(items: List<GsonItem>): List<CloudItem> {
        failedToDetect.clear()

        val cloudItems = mutableListOf<CloudItem>()
        items.forEach { gsonItem ->
            createCloudItem(gsonItem).let {
                // Items typed UNKNOWN or SNOTE are dropped from the result.
                if (isAvailableCloudItem(it)) {
                    cloudItems.add(it)
                }
            }
        }

        if (failedToDetect.size > 0) {
           history.e(tag, "itemsFromRestoreResponse() - could not process: failedToDetect[${failedToDetect.lineToString()}]")
        }
        return cloudItems
    }

    private fun createCloudStorage(cloudStorageInfo: CloudStorageInfo): CloudStorage {
        var allUsage = 0L
        var secureFolderUsage = 0L
        cloudStorageInfo.run {
            // One usage entry can add to both totals: quota-checked entries go to allUsage, and
            // entries whose cid matches SECURE_CID go to secureFolderUsage.
            for (usage in usageInfos) {
                if (usage.quotaCheck) {
                    allUsage += usage.size
                }
                if (SamsungAccountAuthConst.SECURE_CID == usage.cid) {
                    secureFolderUsage += usage.size
                }
            }

            // A missing "size" key in quotaInfo gives a total allocation of 0.
            val totalAllocated = quotaInfo["size"]?.toLong() ?: 0
            return CloudStorage(secureFolderUsage, allUsage, totalAllocated)
        }
    }

    private fun getBackupTime(item: GsonItem): Long {
        // A timestamp that stays in the past after multiplying by 1000 is treated as seconds. For
        // example, 1600000000 becomes 1600000000000 ms. A value already in milliseconds would land
        // far in the future after scaling, so it is returned unchanged.
        return if (item.timeStamp * 1000L < System.currentTimeMillis()) {
            item.timeStamp * 1000L
        } else {
            item.timeStamp
        }
    }

    private suspend fun getBlockList(selectedItems: Set<ItemType>): List<String> {
        // The block list is requested only when APKs are selected. Any failure is logged and gives
        // an empty list, so the backup still proceeds.
        if (selectedItems.contains(ItemType.APK)) {
            try {
                val commandId = samsungAccountAuthenticator.generateCommandId()
                return cloudRequest.getBlockList(commandId)
            } catch (e: Exception) {
                history.t(e)
                history.e(tag, "getBlockList() - error message[{$e.me.message}]")
            }
        }

        return emptyList()
    }

    private fun getItemType(file: GsonFileInfo): ItemType {
        return try {
            // valueOf matches the enum constant name exactly; when it throws, the type is inferred
            // from the file path instead.
            ItemType.valueOf(file.itemType)
        } catch (exception: IllegalArgumentException) {
            ItemType.getType(file.path)
        }
    }

    private fun isAvailableCloudItem(cloudItem: CloudItem) = cloudItem.type != ItemType.UNKNOWN && cloudItem.type != ItemType.SNOTE

    /**
     * True for paths containing either dummy marker; each match also increments
     * numOfDummyCalendarFiles.
     */
    private fun isCalendarDummy(path: String): Boolean {
        return when {
            path.contains("Calendar_dummyEvent") -> {
                addCalendarDummyFile()
            }
            path.contains("Calendar_dummyTask") -> {
                addCalendarDummyFile()
            }
            else -> false
        }
    }

    /**
     * A failed check is treated as not linked instead of propagating.
     */
    private suspend fun isOneDriveLinked(): Boolean {
        return try {
            cloudRequest.isOneDriveLinked()
        } catch (e: Exception) {
            history.t(e)
            history.e(tag, "isOneDriveLinked() - error message[${e.message}]")
            false
        }
    }

    private suspend fun prepareAuth(): AuthData {
        history.d(tag, "prepareAuth()")
        return samsungAccountAuthenticator.prepare()
    }

    private fun setAuthData(value: AuthData) {
        // cloudRequest receives only valid data, but authData always takes the new value so that
        // validateAuth can inspect its resultCode.
        if (value.isValidData()) {
            cloudRequest.setAuthData(value)
        }
        authData = value
    }

    private suspend fun validateAuth() {
        // Auth is prepared anew on every call; an invalid result stops the caller before any
        // request is made.
        setAuthData(prepareAuth())
        if (!authData.isValidData()) {
            throw IllegalStateException("Auth Data is error, resultCode[${authData.resultCode}]")
        }
    }

    override suspend fun backupItems(selectedItems: Set<ItemType>, backupListener: BackupListener): List<CloudItem> {
        // The block list is fetched before delegating and is passed to cloudBackup.
        val blockList = getBlockList(selectedItems)
        return cloudBackup.backupItems(selectedItems, blockList, backupListener)
    }

    override fun cancelDownload() {
        cloudRestore.cancelDownload()
        history.i(tag, "cancelDownload()")
    }

    override fun cancelUpload() {
        cloudUpload.cancelUpload()
        history.i(tag, "cancelUpload()")
    }

    override suspend fun deleteBackup(devices: List<BackupDevice>) {
        // coroutineScope runs one deletion per device concurrently and returns only after all
        // finish. If one deletion fails, the remaining ones are cancelled and the exception
        // propagates.
        coroutineScope {
            for (device in devices) {
                launch {
                    cloudRequest.deleteBackup(device)
                }
            }
        }
    }

    override suspend fun downloadItems(itemTypes: Set<BackupItem>, deviceId: String, downloadListener: DownloadListener): List<CloudItem> {
        return cloudRestore.downloadItems(itemTypes, deviceId, downloadListener)
    }

    override suspend fun getAppItems(targetDeviceId: String): List<CloudItem> {
        // Unlike getItems, this does not call validateAuth; it uses whatever auth cloudRequest
        // already holds.
        history.d(tag, "getAppItems() targetDeviceId[$targetDeviceId]")
        return try {
            val responseItems = cloudRequest.getAppItems(targetDeviceId)

            val items = mutableListOf<CloudItem>()
            items.addAll(createCloudAppItems(responseItems))

            items
        } catch (e: Exception) {
            history.t(e)
            throw IllegalStateException(e.message)
        }
    }

    override suspend fun getCloudStorage(): CloudStorage {
        history.d(tag, "getCloudStorage()")
        validateAuth()
        return try {
            val cloudStorageInfo = cloudRequest.getCloudStorageInfo()
                ?: throw IllegalStateException("cloudStorageInfo is null!")
            createCloudStorage(cloudStorageInfo)
        } catch (e: Exception) {
            history.t(e)
            throw IllegalStateException(e.message)
        }
    }

    override suspend fun getItems(targetDeviceId: String): List<CloudItem> {
        // The device id is passed through replaceSecureMessage before it is logged.
        history.w(tag, "getItems() - targetDeviceId[${cloudMessageUtil.replaceSecureMessage(targetDeviceId)}]")
        validateAuth()
        return try {
            val responseItems = cloudRequest.getItems(targetDeviceId)

            val items = mutableListOf<CloudItem>()
            // createCloudItems clears and refills failedToDetect, so that list reflects only this
            // call.
            items.addAll(createCloudItems(responseItems))

            items
        } catch (e: Exception) {
            history.t(e)
            throw IllegalStateException(e.message)
        }
    }

    override suspend fun restoreItems(items: List<CloudItem>, restoreListener: RestoreListener) {
        cloudRestore.restoreItems(items, restoreListener)
    }

    override suspend fun setMetaData(list: List<CloudItem>) {
        history.i(tag, "setMetaData()")
        cloudRequest.setItems(list)
    }

    override suspend fun uploadItems(list: List<CloudItem>, uploadListener: UploadListener) {
        // The combined backupFileSize of all items is checked before any upload starts.
        // Insufficient space throws BackupException, and a storage-query failure throws
        // IllegalStateException.
        checkCloudSpace(list.sumOf { it.backupFileSize })
        cloudUpload.uploadItems(list, uploadListener)
    }
}
