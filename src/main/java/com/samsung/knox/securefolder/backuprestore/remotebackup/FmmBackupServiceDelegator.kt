/*
 * Exposes the cloud backup view model to a remote client over binder and relays its results back
 * through one registered callback. Only two caller package names may register or unregister that
 * callback, and until one registers, events go to a no-op callback. Construction subscribes to the
 * view model's progress, success, error and backup-information streams and ties them to the given
 * lifecycle owner. Incoming calls start, cancel or list backups, and the item list is built from
 * the latest backup information that those observers stored.
 */
package com.samsung.knox.securefolder.backuprestore.remotebackup

import android.os.RemoteException
import androidx.lifecycle.LifecycleOwner
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupException
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupInformation
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupItems
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupSuccessType
import com.samsung.knox.securefolder.backupandrestore.cloud.viewmodel.CloudViewModel
import com.samsung.knox.securefolder.backupandrestore.model.ItemType
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.ext.lineToString
import com.samsung.knox.securefolder.common.model.BackupRestoreProgressData
import com.samsung.knox.securefolder.common.util.EventObserver
import kotlinx.coroutines.runBlocking
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class FmmBackupServiceDelegator(private val lifecycleOwner: LifecycleOwner) :
    ISFBNRRemoteBackup.Stub(), KoinComponent {

    private val tag = "FmmBackupServiceDelegator"
    private val history: History by inject(qualifier = named("backupRestoreHistory"))
    val cloudViewModel: CloudViewModel by inject()

    /**
     * Every observer forwards to this field, so replacing it reroutes all later events;
     * unregistering resets it to the no-op callback.
     */
    private var callBackBackup: ISFBackupCallBack = DummyISFBackupCallBack()

    /**
     * Starts with empty items and is replaced whenever the view model publishes backup
     * information; item timestamps are read from it.
     */
    private var backupInformation: BackupInformation = BackupInformation("", BackupItems())

    private fun createRemoteBackupItem(itemType: ItemType) = RemoteBackupItem(
        categoryName = itemType.name,
        translatedName = itemType.title,
        lastBackupTime = backupInformation.backupItems.getLastBackupTime(itemType)
    )

    /**
     * Always nine entries in this fixed order, one per listed item type, whatever the stored
     * information holds.
     */
    private fun createBackupItems() = listOf(
        createRemoteBackupItem(ItemType.CONTACTS),
        createRemoteBackupItem(ItemType.IMAGE),
        createRemoteBackupItem(ItemType.VIDEO),
        createRemoteBackupItem(ItemType.DOCUMENTS),
        createRemoteBackupItem(ItemType.AUDIO),
        createRemoteBackupItem(ItemType.APK),
        createRemoteBackupItem(ItemType.KNOX_SETTINGS),
        createRemoteBackupItem(ItemType.CALENDAR),
        createRemoteBackupItem(ItemType.SAMSUNGNOTE)
    )

    /**
     * Observers are registered once, here, so they exist before any binder call can arrive.
     */
    init {
        initObserve()
    }

    private fun initObserve() {
        cloudViewModel.uploadProgressData.observe(lifecycleOwner) { onProgressUpdate(it) }
        cloudViewModel.backupSuccessType.observe(lifecycleOwner, EventObserver {
            onSuccess(it)
        })

        cloudViewModel.backupError.observe(lifecycleOwner, EventObserver {
            onError(it)
        })

        cloudViewModel.backupInformation.observe(lifecycleOwner) {
            backupInformation = it
        }
    }

    override fun cancelBackup() {
        history.i(tag, "cancelBackup()")
        cloudViewModel.cancelBackup()
        // The client hears of cancellation right after the request is passed on, without waiting
        // for the view model to finish cancelling.
        callBackBackup.onCancelComplete()
    }

    override fun getBackupItems(): List<RemoteBackupItem> {
        history.i(tag, "getBackupItems()")
        // Blocks the calling thread until the refresh finishes, then builds the list.
        runBlocking {
            cloudViewModel.updateBackupInformation()
        }
        return createBackupItems()
    }

    override fun getBackupStatus(): Int {
        return 0
    }

    override fun getCloudUsage() {
        history.i(tag, "getCloudUsage()")
    }

    override fun isSFBNRSupported(): Boolean {
        history.i(tag, "isSFBNRSupported()")
        return true
    }

    override fun registerCallBack(callBackBackup: ISFBackupCallBack?, packageName: String?, progressNeeded: Boolean): Boolean {
        val fmmPackageName = "com.samsung.android.fmm"
        val fmmSimulationPackageName = "com.sfbnr.fmmsimulationapp"
        // A null callback logs an error and fails with RemoteException, and a non-null one from
        // any other package also fails, so true is only returned after registration.
        callBackBackup?.let {
            when (packageName) {
                fmmPackageName, fmmSimulationPackageName -> {
                    registerCallBack(it)
                }
                else -> {
                    throw RemoteException("registerCallBack() - unexpected package name!")
                }
            }
        } ?: run {
            history.e(tag, "registerCallBack()")
            throw RemoteException("registerCallBack() - callbackBackup is null!")
        }
        return true
    }

    override fun unRegisterCallBack(packageName: String?): Boolean {
        val fmmPackageName = "com.samsung.android.fmm"
        val fmmSimulationPackageName = "com.sfbnr.fmmsimulationapp"
        // Only the same two package names may unregister; any other gets RemoteException and the
        // current callback stays.
        when (packageName) {
            fmmPackageName, fmmSimulationPackageName -> {
                unRegisterCallBack()
            }
            else -> {
                throw RemoteException("unRegisterCallBack() - unexpected package name!")
            }
        }
        return true
    }

    override fun startBackup(sourceList: MutableList<String>, urgentRequest: Boolean): Boolean {
        history.i(tag, "startBackup(), sourceList[${sourceList.lineToString()}]")
        // A set collapses repeats: ["IMAGE", "IMAGE", "VIDEO"] becomes {IMAGE, VIDEO}. Each string
        // must match an ItemType constant name exactly, or valueOf throws IllegalArgumentException
        // before any backup starts.
        val itemTypeListToBackup = mutableSetOf<ItemType>()
        sourceList.forEach {
            itemTypeListToBackup.add(ItemType.valueOf(it))
        }
        cloudViewModel.backup(itemTypeListToBackup)

        return true
    }

    private fun unRegisterCallBack() {
        history.i(tag, "unRegisterCallBack()")
        callBackBackup = DummyISFBackupCallBack()
    }

    private fun registerCallBack(callbackBackup: ISFBackupCallBack) {
        history.i(tag, "registerCallBack()")
        callbackBackup.let { callBackBackup = it }
    }

    fun onProgressUpdate(progressData: BackupRestoreProgressData) {
        val percent = progressData.percent
        history.i(tag, "onProgressUpdate() - percent[$percent]")
        // Percent is widened to Long for the callback API.
        callBackBackup.onBackupProgress(percent.toLong())
    }

    fun onError(backupException: BackupException) {
        history.e(tag, "onError() - $backupException")
        // The exception itself is only logged; the callback gets fixed arguments.
        callBackBackup.onOPFailed("", 0)
    }

    fun onSuccess(successType: BackupSuccessType) {
        history.i(tag, "onSuccess() - hasGreaterThan1GBFile[$successType]")
        callBackBackup.onBackupComplete()
    }
}
