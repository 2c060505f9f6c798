/*
 * Drives the backup settings screen. It fills one LiveData summary per backup item type with
 * either default text or a last-backup date, checks network state before a backup may start, and
 * turns auto backup on or off. Text comes from BackupFragmentUiHelper, network checks come from
 * ConnectivityUtil, and scheduling goes through AutoBackupScheduler, all injected through Koin.
 * create() seeds every title and summary with defaults, and updateBackupInformation() then
 * overwrites the summaries of the items that have a recorded time. A stored preference flag makes
 * the checkAll event fire only on the first launch of the screen.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupInformation
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupItems
import com.samsung.knox.securefolder.backupandrestore.cloud.viewmodel.ui.BackupFragmentUiHelper
import com.samsung.knox.securefolder.backupandrestore.model.ItemType
import com.samsung.knox.securefolder.backupandrestore.util.AutoBackupScheduler
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.preference.Preference
import com.samsung.knox.securefolder.common.util.Event
import com.samsung.knox.securefolder.common.util.device.ConnectivityUtil

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class BackupFragmentViewModel : ViewModel(), KoinComponent {
    private val tag = "BackupFragmentViewModel"
    private val history: History by inject(named("backupRestoreHistory"))
    /**
     * Preference store holding the first-launch flag that create() reads and clears.
     */
    private val sharedPreference: Preference by inject(named("secure.folder.backup.data"))
    private val connectivityUtil: ConnectivityUtil by inject()
    private val backupFragmentUiHelper: BackupFragmentUiHelper by inject()
    private val autoBackupScheduler: AutoBackupScheduler by inject()

    /**
     * These fields are written with .value, so every writer in this class must run on the main
     * thread.
     */
    val switchPrefAutoBackupSummary = MutableLiveData<CharSequence>()
    val checkPrefContactsSummary = MutableLiveData<CharSequence>()
    val checkPrefCalendarsSummary = MutableLiveData<CharSequence>()
    val checkPrefPhotosSummary = MutableLiveData<CharSequence>()
    val checkPrefVideosSummary = MutableLiveData<CharSequence>()
    val checkPrefMusicSummary = MutableLiveData<CharSequence>()
    val checkPrefSamsungNotesTitle = MutableLiveData<String>()
    val checkPrefSamsungNotesSummary = MutableLiveData<CharSequence>()
    val checkPrefDocumentsSummary = MutableLiveData<CharSequence>()
    val checkPrefAppsSummary = MutableLiveData<CharSequence>()
    val checkPrefSecureFolderSettingsSummary = MutableLiveData<CharSequence>()
    /**
     * Set only from create(), and only on the first launch of the screen.
     */
    val checkAll = MutableLiveData<Event<Unit>>()
    val updateBackupButtonState = MutableLiveData<Event<Unit>>()

    // Summary LiveData to update for each backup item type
    private val itemTypeSummaryMap = mapOf(
        ItemType.CONTACTS to checkPrefContactsSummary,
        ItemType.IMAGE to checkPrefPhotosSummary,
        ItemType.VIDEO to checkPrefVideosSummary,
        ItemType.DOCUMENTS to checkPrefDocumentsSummary,
        ItemType.AUDIO to checkPrefMusicSummary,
        ItemType.APK to checkPrefAppsSummary,
        ItemType.KNOX_SETTINGS to checkPrefSecureFolderSettingsSummary,
        ItemType.CALENDAR to checkPrefCalendarsSummary,
        ItemType.SAMSUNGNOTE to checkPrefSamsungNotesSummary
    )

    fun create() {
        initTitleSummary()

        // The flag defaults to true when the key is absent, so a fresh store counts as a first
        // launch. It is cleared right after the event fires, so later create() calls skip it.
        val firstBackupFragmentLaunch = sharedPreference.getBoolean("preference_key_first_backup_fragment_launch", true)
        history.d(tag, "create - firstBackupFragmentLaunch = $firstBackupFragmentLaunch")

        if (firstBackupFragmentLaunch) {
            checkAll.value = Event(Unit)
            sharedPreference.setBoolean("preference_key_first_backup_fragment_launch", false)
        }
    }

    /**
     * The checks run in order and stop at the first failure, so only one message is shown. For
     * example, a device that is offline and also roaming gets only the disconnected-network toast.
     */
    fun canBackup(): Boolean {
        if (!connectivityUtil.isDataNetworkConnected) {
            backupFragmentUiHelper.showDisconnectedNetworkToast()
            return false
        }

        if (connectivityUtil.isConnectedToMobileHotspot) {
            backupFragmentUiHelper.showConnectedToMobileHotSpot()
            return false
        }

        if (connectivityUtil.isRoamingAndDataRoamingOff) {
            backupFragmentUiHelper.showRoamingAndDataRoamingOff()
            return false
        }

        return true
    }

    /**
     * true schedules auto backup and false cancels it, and the call is logged either way.
     */
    fun autoBackup(enable: Boolean) {
        history.d(tag, "autoBackup() - enable[$enable]")

        if (enable) {
            autoBackupScheduler.schedule()
        } else {
            autoBackupScheduler.cancel()
        }
    }

    fun updateBackupInformation(backupInformation: BackupInformation) {
        // A lastBackupTime of 0 means no backup exists, so every item summary reverts to its
        // default text instead of showing dates.
        if (backupInformation.lastBackupTime == 0L) {
            updateSummaryOnNoExistingBackup()
            return
        }

        updateSummaryOnBackupInformation(backupInformation)
    }

    /**
     * Sets the auto-backup summary and the Samsung Notes title, which no other method here
     * changes, then resets the item summaries to their defaults.
     */
    private fun initTitleSummary() {
        switchPrefAutoBackupSummary.value = backupFragmentUiHelper.getDefaultAutoBackupSummaryString()
        checkPrefSamsungNotesTitle.value = backupFragmentUiHelper.getDefaultSamsungNotesTitleString()
        updateSummaryOnNoExistingBackup()
    }

    /**
     * Item types missing from itemTypeSummaryMap are silently ignored. Samsung Notes uses its own
     * formatter that takes no item type, while every other type passes its type to
     * getLastUpdatedString.
     */
    private fun updateSummary(itemType: ItemType, date: String) {
        itemTypeSummaryMap[itemType]?.let { liveDataSummary ->
            liveDataSummary.value = when (itemType) {
                ItemType.SAMSUNGNOTE -> backupFragmentUiHelper.getSamsungNotesLastUpdateString(date)
                else -> backupFragmentUiHelper.getLastUpdatedString(itemType, date)
            }
        }
    }

    private fun updateSummaryOnBackupInformation(backupInformation: BackupInformation) {
        updateSummaryOnLastBackupTime(backupInformation.backupItems)
    }

    /**
     * Only types present in backupItemMap are visited. Those with a zero time are skipped and keep
     * their previous summary text. For example, a map with CONTACTS at 0 and IMAGE at a real time
     * updates only the photos summary.
     */
    private fun updateSummaryOnLastBackupTime(backupItems: BackupItems) {
        backupItems.backupItemMap.keys.forEach { itemType ->
            val lastBackupTime = backupItems.getLastBackupTime(itemType)
            if (lastBackupTime == 0L) {
                return@forEach
            }

            updateSummary(itemType, backupFragmentUiHelper.getDateString(lastBackupTime))
        }
    }

    /**
     * Writes the default summary for all nine item types in itemTypeSummaryMap. The auto-backup
     * summary and the Notes title are left unchanged.
     */
    private fun updateSummaryOnNoExistingBackup() {
        checkPrefContactsSummary.value = backupFragmentUiHelper.getDefaultContactsSummaryString()
        checkPrefCalendarsSummary.value = backupFragmentUiHelper.getDefaultCalendarsSummaryString()
        checkPrefPhotosSummary.value = backupFragmentUiHelper.getDefaultPhotosSummaryString()
        checkPrefDocumentsSummary.value = backupFragmentUiHelper.getDefaultDocumentsSummaryString()
        checkPrefVideosSummary.value = backupFragmentUiHelper.getDefaultVideosSummaryString()
        checkPrefAppsSummary.value = backupFragmentUiHelper.getDefaultAppsSummaryString()
        checkPrefMusicSummary.value = backupFragmentUiHelper.getDefaultMusicSummaryString()
        checkPrefSecureFolderSettingsSummary.value = backupFragmentUiHelper.getDefaultSecureFolderSettingsSummaryString()
        checkPrefSamsungNotesSummary.value = backupFragmentUiHelper.getDefaultSamsungNotesSummaryString()
    }
}
