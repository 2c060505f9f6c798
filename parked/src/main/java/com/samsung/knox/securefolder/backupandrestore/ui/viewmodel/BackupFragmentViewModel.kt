/*
 * Supplies the text and checks for a backup settings screen through LiveData fields that the
 * screen observes. create() fills every item summary with a "never backed up" default and, only
 * when the stored first-launch flag is still unset or true, emits checkAll and clears the flag.
 * updateBackupInformation() then either resets to those defaults or rewrites individual summaries
 * with formatted last-backup dates, routed through itemTypeSummaryMap. canBackup() and
 * autoBackup() are separate entry points: one gates a backup on network state and shows a toast,
 * the other schedules or cancels automatic backups.
 */
package com.samsung.knox.securefolder.backupandrestore.ui.viewmodel

import android.content.Context
import android.widget.Toast

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.preference.Preference
import com.samsung.knox.common.util.Event
import com.samsung.knox.common.util.device.ConnectivityUtil
import com.samsung.knox.securefolder.backupandrestore.R
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupInformation
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupItems
import com.samsung.knox.securefolder.backupandrestore.cloud.model.ItemType
import com.samsung.knox.securefolder.backupandrestore.constant.BackupRestoreStringUtil
import com.samsung.knox.securefolder.backupandrestore.util.AutoBackupScheduler

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * Collaborators are resolved lazily through Koin, so the qualified history, preference and
 * dispatcher bindings must exist before a field is first used, not when the ViewModel is
 * constructed.
 */
class BackupFragmentViewModel : ViewModel(), KoinComponent {
    private val tag = "BackupFragmentViewModel"
    private val context by inject<Context>()
    private val history by inject<History>(qualifier = named("backupRestoreHistory"))
    private val sharedPreference by inject<Preference>(qualifier = named("secure.folder.backup.data"))
    private val connectivityUtil: ConnectivityUtil by inject()
    private val dispatcherMain by inject<CoroutineDispatcher>(qualifier = named("main"))
    private val backupRestoreStringUtil: BackupRestoreStringUtil by inject()
    private val autoBackupScheduler: AutoBackupScheduler by inject()
    val switchPrefAutoBackupSummary = MutableLiveData<String>()
    val checkPrefContactsSummary = MutableLiveData<String>()
    val checkPrefCalendarsSummary = MutableLiveData<String>()
    val checkPrefPhotosSummary = MutableLiveData<String>()
    val checkPrefVideosSummary = MutableLiveData<String>()
    val checkPrefMusicSummary = MutableLiveData<String>()
    val checkPrefSamsungNotesTitle = MutableLiveData<String>()
    val checkPrefSamsungNotesSummary = MutableLiveData<String>()
    val checkPrefDocumentsSummary = MutableLiveData<String>()
    val checkPrefAppsSummary = MutableLiveData<String>()
    val checkPrefSecureFolderSettingsSummary = MutableLiveData<String>()
    /**
     * Wrapped in Event and set only from create(), on the launch where the stored flag reads true.
     */
    val checkAll = MutableLiveData<Event<Unit>>()
    /**
     * Routes each item type to the LiveData that updateSummary writes. Any type missing here, for
     * example one found in backup data but not listed, is ignored. The notes title and auto-backup
     * summary are never written through this map.
     */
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

    /**
     * Called at the start of create(), so every summary has its "never" default before any backup
     * information arrives.
     */
    private fun initTitleSummary() {
        switchPrefAutoBackupSummary.value =
            String.format(
                context.getString(R.string.auto_backup_will_start_phone),
                "1"
            )
        checkPrefSamsungNotesTitle.value = context.getString(backupRestoreStringUtil.getStringId(R.string.samsung_notes))
        updateSummaryOnNoExistingBackup()
    }

    private fun showToast(messageId: Int) {
        // Posts to the injected main dispatcher, so canBackup() can show its toast wherever it is
        // called from.
        viewModelScope.launch(dispatcherMain) {
            Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show()
        }
    }

    fun autoBackup(enable: Boolean) {
        history.i(tag, "autoBackup() - enable[$enable]")
        if (enable) {
            autoBackupScheduler.schedule()
        } else {
            autoBackupScheduler.cancel()
        }
    }

    /**
     * Conditions are tested in order and the first failure stops evaluation, so only one toast
     * appears. For example, a device that is offline and roaming shows only the network-connection
     * message, because later checks are not reached.
     */
    fun canBackup(): Boolean {
        return when {
            !connectivityUtil.isDataNetworkConnected() -> {
                showToast(R.string.could_not_connect_to_network_check_connection)
                false
            }
            connectivityUtil.isConnectedToMobileHotspot() -> {
                showToast(R.string.cant_backup_while_connected_to_a_mobile_hotspot)
                false
            }
            connectivityUtil.isRoamingAndDataRoamingOff() -> {
                showToast(R.string.no_network_connection_data_roaming_disabled)
                false
            }
            else -> true
        }
    }

    /**
     * The flag defaults to true, so a missing key counts as a first launch. It is written as false
     * right after checkAll is emitted, so later calls to create() only refresh the summaries.
     */
    fun create() {
        initTitleSummary()
        val firstBackupFragmentLaunch = sharedPreference.getBoolean(
            "preference_key_first_backup_fragment_launch",
            true
        )
        history.i(tag, "create - firstBackupFragmentLaunch = $firstBackupFragmentLaunch")
        if (firstBackupFragmentLaunch) {
            checkAll.value = Event(Unit)
            sharedPreference.setBoolean(
                "preference_key_first_backup_fragment_launch",
                false
            )
        }
    }

    /**
     * Notes use the utility's own summary format. Every other type gets its resource summary, a
     * newline and the "last backed up" text with the date filled in.
     */
    private fun updateSummary(type: ItemType, date: String) {
        val summary = itemTypeSummaryMap[type]
        summary?.let {
            val content = when (type) {
                ItemType.SAMSUNGNOTE -> {
                    backupRestoreStringUtil.getNotesSummary(date)
                }
                else -> {
                    context.getString(type.summaryResId) + "\n" + context.getString(
                        R.string.last_backed_up_ps,
                        date
                    )
                }
            }
            summary.value = content
        }
    }

    private fun updateSummaryOnBackupInformation(information: BackupInformation) {
        updateSummaryOnLastBackupTime(information.backupItems)
    }

    /**
     * Only types present in backupItemMap are visited, and a zero time skips that type. Example:
     * with contacts at 0 and photos at a real time, only the photos summary changes and contacts
     * keeps its earlier text.
     */
    fun updateSummaryOnLastBackupTime(items: BackupItems) {
        items.backupItemMap.forEach { (type, _) ->
            val lastBackupTime = items.getLastBackupTime(type)
            if (lastBackupTime == 0L) return@forEach
            updateSummary(type, backupRestoreStringUtil.getDate(lastBackupTime))
        }
    }

    fun updateSummaryOnNoExistingBackup() {
        // The same "never" text is appended to every summary. For notes it is passed in as the
        // date argument instead.
        val timeSummaryDefault = backupRestoreStringUtil.getLastBackedUpOnNever()
        checkPrefContactsSummary.value = context.getString(R.string.contacts_summary) + timeSummaryDefault
        checkPrefCalendarsSummary.value = context.getString(R.string.calendars_summary) + timeSummaryDefault
        checkPrefPhotosSummary.value = context.getString(R.string.photos_summary) + timeSummaryDefault
        checkPrefDocumentsSummary.value = context.getString(R.string.documents_summary) + timeSummaryDefault
        checkPrefVideosSummary.value = context.getString(R.string.videos_summary) + timeSummaryDefault
        checkPrefAppsSummary.value = context.getString(R.string.app_summary) + timeSummaryDefault
        checkPrefMusicSummary.value = context.getString(R.string.music_summary) + timeSummaryDefault
        checkPrefSecureFolderSettingsSummary.value = context.getString(R.string.secure_folder_settings_summary) + timeSummaryDefault
        checkPrefSamsungNotesSummary.value = backupRestoreStringUtil.getNotesSummary(timeSummaryDefault)
    }

    /**
     * A zero overall lastBackupTime is treated as no backup at all and resets every summary. Any
     * other value updates per-item dates only, so items with no time of their own keep whatever
     * text they had.
     */
    fun updateBackupInformation(information: BackupInformation) {
        if (information.lastBackupTime == 0L) {
            updateSummaryOnNoExistingBackup()
        } else {
            updateSummaryOnBackupInformation(information)
        }
    }

}
