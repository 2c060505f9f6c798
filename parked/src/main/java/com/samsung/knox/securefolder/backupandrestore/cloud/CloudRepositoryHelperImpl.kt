/*
 * Wraps a cloud backup repository for backup, restore, download, deletion and storage queries, and
 * adds logging to a shared history on top of it. Auto-backup choices and the last backup time are
 * kept in a preference store. Most lookups catch IllegalStateException and return null, an empty
 * list or a default value, while backup, upload and deletion pass exceptions on to the caller.
 * Restore, download, metadata and item-list work switch to the IO dispatcher; backup and upload
 * run on the caller's dispatcher. Every dependency is resolved lazily from the global Koin
 * context.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud

import com.samsung.knox.common.coroutine.DispatcherProvider
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.debug.feature.DebugFeature
import com.samsung.knox.common.ext.lineToString
import com.samsung.knox.common.preference.Preference
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupDevice
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupException
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupInformation
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupItem
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupItems
import com.samsung.knox.securefolder.backupandrestore.cloud.model.CloudItem
import com.samsung.knox.securefolder.backupandrestore.cloud.model.CloudStorage
import com.samsung.knox.securefolder.backupandrestore.cloud.model.ItemType
import com.samsung.knox.securefolder.backupandrestore.cloud.network.DeviceId
import com.samsung.knox.securefolder.backupandrestore.cloud.util.CloudMessageUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import java.util.concurrent.TimeUnit

@Suppress("TooManyFunctions")
class CloudRepositoryHelperImpl : KoinComponent, CloudRepositoryHelper {

    private val tag = "CloudRepositoryHelperImpl"

    /**
     * Gets the history named "backupRestoreHistory" from Koin, so these entries go to the log
     * shared under that name.
     */
    private val history: History by inject(qualifier = named("backupRestoreHistory"))

    private val cloudRepository : CloudRepository by inject()
    private val cloudMessageUtil by inject<CloudMessageUtil>()
    private val deviceId by inject<DeviceId>()
    /**
     * Holds one Boolean for each key in backupPreferenceList, written by
     * setAutoBackupItemPreference, plus the Long "last_backup_time".
     */
    private val autoBackupPreference by inject<Preference>(qualifier = named("AutoBackupSettings"))
    private val dispatcherProvider by inject<DispatcherProvider>()
    /**
     * Its loggingCloudDetailHistory flag is passed to lineToString on each detailed log line.
     */
    private val obneNo: DebugFeature by inject()

    /**
     * The order here sets the order of getAutoBackupItem's result, because that method collects
     * into a linked set. Only these keys are read back.
     */
    private val backupPreferenceList = listOf( "checkbox_pref_contacts",
                                                "checkbox_pref_photos",
                                                "checkbox_pref_videos",
                                                "checkbox_pref_documents",
                                                "checkbox_pref_music",
                                                "checkbox_pref_apps",
                                                "checkbox_pref_secure_folder_settings",
                                                "checkbox_pref_calendars",
                                                "checkbox_pref_samsung_notes" )

    /**
     * Builds BackupItems from Koin with the given list as its only parameter, so Koin must have a
     * BackupItems definition that accepts it.
     */
    private fun createBackupItems(cloudItems: List<CloudItem>) = getKoin().get<BackupItems>{ parametersOf(cloudItems) }

    /**
     * Returns null only when an IllegalStateException is thrown, which is how callers tell a
     * failed lookup from an empty one. Other exceptions propagate.
     */
    private suspend fun getCloudAppItems(deviceId: String) : List<CloudItem>? {
        try {
            val cloudAppItems = cloudRepository.getAppItems(deviceId)
            history.d(tag, "getCloudAppItems() - ${cloudAppItems.lineToString(obneNo.loggingCloudDetailHistory)}")
            return cloudAppItems
        } catch (e: IllegalStateException) {
            history.e(tag, "getCloudAppItems() - exception[${e.message}]")
            return null
        }
    }

    /**
     * Same failure contract as getCloudAppItems: null means an IllegalStateException, and other
     * exceptions propagate.
     */
    private suspend fun getCloudItems(deviceId: String) : List<CloudItem>? {
        try {
            val cloudItems = cloudRepository.getItems(deviceId)
            history.d(tag, "getCloudItems() - ${cloudItems.lineToString(obneNo.loggingCloudDetailHistory)}")
            return cloudItems
        } catch (e: IllegalStateException) {
            history.e(tag, "getCloudItems() - exception[${e.message}]")
            return null
        }
    }

    /**
     * Every inject and createBackupItems call resolves against GlobalContext, so Koin must be
     * started before any lazy property is first read.
     */
    override fun getKoin(): Koin = GlobalContext.get()

    /**
     * A missing key counts as false. For example, if only the contacts and photos keys are true,
     * the result holds their two item types in that order.
     */
    override fun getAutoBackupItem() : Set<ItemType> {
        return linkedSetOf<ItemType>().apply {
            for(key in backupPreferenceList){
                if (autoBackupPreference.getBoolean(key, false))
                    this.add(ItemType.getTypeFromPreferenceKey(key))
            }
            history.d(tag, "getAutoBackupItem() - ${this}")
        }
    }

    /**
     * No exception handling, so repository failures reach the caller.
     */
    override suspend fun backupItems(
        selectedItems: Set<ItemType>,
        backupListener: BackupListener
    ) : List<CloudItem> {
        history.i(tag, "backupItems() - ${selectedItems.lineToString(obneNo.loggingCloudDetailHistory)}")
        return cloudRepository.backupItems(selectedItems, backupListener)
    }

    override fun cancelBackup() {
        cloudRepository.cancelUpload()
    }

    override fun cancelRestore() {
        history.i(tag, "cancelRestore()")
        cloudRepository.cancelDownload()
    }

    override suspend fun deleteBackup(devices: List<BackupDevice>) {
        cloudRepository.deleteBackup(devices)
    }

    /**
     * The device id is passed through replaceSecureMessage before it is logged. The real id still
     * goes to the repository.
     */
    override suspend fun downloadItems(
        itemTypes: Set<BackupItem>,
        deviceId: String,
        downloadListener: DownloadListener
    ) : List<CloudItem> = withContext(dispatcherProvider.io) {
        history.d(tag, "downloadItems() - deviceId[${cloudMessageUtil.replaceSecureMessage(deviceId)}] { ${itemTypes.lineToString()} }")
        cloudRepository.downloadItems(itemTypes, deviceId, downloadListener)
    }

    /**
     * On IllegalStateException this returns an empty list, so a failed call looks the same as
     * having no backup devices.
     */
    override suspend fun getBackupDevices() = try {
        val backupDevices = cloudRepository.getBackupDevices()
        history.d(tag, "getBackupDevices() - $backupDevices")
        backupDevices
    } catch (e: IllegalStateException) {
        history.e(tag, "getBackupDevices() - exception[${e.message}]")
        listOf()
    }

    /**
     * The two lookups run one after the other. A failed lookup counts as empty, and app items come
     * first, so 2 app items and 3 other items give a 5-element list with the apps at the front.
     */
    override suspend fun getBackupItems(deviceId : String): BackupItems = withContext(dispatcherProvider.io) {
        history.d(tag, "getBackupItems() - deviceId[${cloudMessageUtil.replaceSecureMessage(deviceId)}]")

        val cloudItems = getCloudItems(deviceId)
        val cloudAppItems = getCloudAppItems(deviceId)

        return@withContext createBackupItems(cloudAppItems.orEmpty() + cloudItems.orEmpty())
    }

    /**
     * On IllegalStateException this returns a CloudStorage built with its default constructor.
     */
    override suspend fun getCloudStorage() = try {
        val cloudStorage = cloudRepository.getCloudStorage()
        history.d(tag, "getCloudStorage() - $cloudStorage")
        cloudStorage
    } catch (e: IllegalStateException) {
        history.e(tag, "getCloudStorage() - exception[${e.message}]")
        CloudStorage()
    }

    /**
     * Waits 1000 ms on the IO dispatcher before handing the items to the repository, so each
     * restore starts at least one second after the call.
     */
    override suspend fun restoreItems(downloadItems : List<CloudItem>, restoreListener: RestoreListener) {
         withContext(dispatcherProvider.io) {
             delay(TimeUnit.SECONDS.toMillis(1))
             cloudRepository.restoreItems(downloadItems, restoreListener)
         }
    }

    /**
     * The key is stored as given and is not checked against backupPreferenceList, but
     * getAutoBackupItem reads only keys that appear in that list.
     */
    override fun setAutoBackupItemPreference(key: String, isChecked : Boolean) {
        history.d(tag, "setAutoBackupItemPreference() - ${key} : isChecked - ${isChecked}")
        autoBackupPreference.setBoolean(key, isChecked)
    }

    override suspend fun setMetaData(uploadItems: List<CloudItem>) {
        withContext(dispatcherProvider.io) {
            cloudRepository.setMetaData(uploadItems)
        }
    }

    override suspend fun updateBackupInformation() =
        withContext(dispatcherProvider.io) {
            // On the right-hand side, deviceId still refers to the injected property. From the
            // next line on, the local value hides it.
            val deviceId = deviceId.targetDeviceId
            val cloudItems = this@CloudRepositoryHelperImpl.getCloudItems(deviceId)
            val cloudAppItems = this@CloudRepositoryHelperImpl.getCloudAppItems(deviceId)

            // The BackupInformation is built and returned even when a lookup failed. In that case
            // the missing items count as empty.
            val backupItems = BackupInformation(deviceId, createBackupItems(cloudAppItems.orEmpty() + cloudItems.orEmpty()))
            // "last_backup_time" is overwritten only when both lookups succeeded; a failed one
            // keeps the stored value.
            if (cloudItems != null && cloudAppItems != null) {
                autoBackupPreference.setLong("last_backup_time", backupItems.lastBackupTime)
            }

            history.d(tag, "getBackupInformation() - $backupItems")
            return@withContext backupItems
        }

    /**
     * Declares BackupException for Java callers. This method does not catch it or any other
     * exception.
     */
    @Throws(BackupException::class)
     override suspend fun uploadItems(uploadItems: List<CloudItem>, uploadListener: UploadListener) {
        history.i(tag, "uploadItems() - ${uploadItems.lineToString(obneNo.loggingCloudDetailHistory)}")
        cloudRepository.uploadItems(uploadItems, uploadListener)
    }
}
