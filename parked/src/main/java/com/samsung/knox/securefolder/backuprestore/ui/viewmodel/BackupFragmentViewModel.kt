/*
 * Drives the backup settings screen by exposing LiveData titles and per-category summaries for the
 * screen to observe. create fills every summary with "never backed up" text. On the very first
 * launch it also raises a one-shot checkAll signal and stores a preference flag so that signal is
 * not raised again. updateBackupInformation later replaces the summaries from the backup data the
 * caller passes in, and itemTypeSummaryMap picks the LiveData to update for each item type.
 * canBackup checks network conditions before a backup, and autoBackup turns the scheduled backup
 * on or off.
 */
package com.samsung.knox.securefolder.backuprestore.ui.viewmodel

import android.content.Context
import android.text.Spannable
import android.widget.Toast
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.backuprestore.cloud.model.BackupInformation
import com.samsung.knox.securefolder.backuprestore.cloud.model.BackupItems
import com.samsung.knox.securefolder.backuprestore.cloud.model.ItemType
import com.samsung.knox.securefolder.backuprestore.util.AutoBackupScheduler
import com.samsung.knox.securefolder.backuprestore.util.BackupRestoreStringUtil
import com.samsung.knox.securefolder.common.BaseViewModel
import com.samsung.knox.securefolder.common.util.ConnectivityUtil
import com.samsung.knox.securefolder.common.util.Event
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.preference.Preference
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class BackupFragmentViewModel : BaseViewModel(), KoinComponent {
    private val context: Context by inject()
    private val history: History by inject(
            named("backupRestoreHistory"))
    private val sharedPreference: Preference by inject(
            named("secure.folder.backup.data"))
    private val connectivityUtil: ConnectivityUtil by inject()
    private val dispatcherMain: CoroutineDispatcher by inject(named("main"))
    private val backupRestoreStringUtil: BackupRestoreStringUtil by inject()
    private val autoBackupScheduler: AutoBackupScheduler by inject()

    /**
     * Log tag for every History entry written here.
     */
    val tag = javaClass.simpleName

    val switchPrefAutoBackupSummary = MutableLiveData<String>()
    val checkPrefContactsSummary =  MutableLiveData<String>()
    val checkPrefCalendarsSummary =  MutableLiveData<String>()
    val checkPrefPhotosSummary =  MutableLiveData<String>()
    val checkPrefVideosSummary =  MutableLiveData<String>()
    val checkPrefMusicSummary =  MutableLiveData<String>()
    val checkPrefSamsungNotesTitle = MutableLiveData<String>()
    val checkPrefSamsungNotesSummary = MutableLiveData<Spannable>()
    val checkPrefDocumentsSummary =  MutableLiveData<String>()
    val checkPrefAppsSummary = MutableLiveData<String>()
    val checkPrefSecureFolderSettingsSummary = MutableLiveData<String>()
    /**
     * Signal with no data, raised only from create on the first launch.
     */
    val checkAll = MutableLiveData<Event<Unit>>()

    /**
     * The out-projection lets String and Spannable LiveData share one map. Item types that are not
     * keys here get no summary update, because updateSummary looks them up and does nothing on a
     * miss.
     */
    private val itemTypeSummaryMap: Map<ItemType, MutableLiveData<out CharSequence>> = mapOf(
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
     * initTitleSummary runs before checkAll is raised, so the summaries already hold text when
     * observers react. A missing preference key reads as true, so a fresh install counts as the
     * first launch. Writing false right after makes every later call skip checkAll.
     */
    fun create() {
        initTitleSummary()
        val firstBackupFragmentLaunch = sharedPreference.getBoolean(
                "preference_key_first_backup_fragment_launch", true)
        history.d(tag, "create - firstBackupFragmentLaunch = $firstBackupFragmentLaunch")
        if (firstBackupFragmentLaunch) {
            checkAll.value = Event(Unit)
            sharedPreference.setBoolean(
                    "preference_key_first_backup_fragment_launch", false)
        }
    }

    /**
     * A lastBackupTime of 0 means no backup exists. For example, 0L resets all nine summaries to
     * the never text, while any other value updates only the items that carry their own times.
     */
    fun updateBackupInformation(backupInformation: BackupInformation) {
        if (backupInformation.lastBackupTime == 0L) {
            updateSummaryOnNoExistingBackup()
        } else {
            updateSummaryOnBackupInformation(backupInformation)
        }
    }

    /**
     * Resets the same nine summaries as initTitleSummary but leaves the auto-backup summary and
     * the notes title alone. The notes summary comes from the util as a Spannable rather than from
     * plain string concatenation.
     */
    @VisibleForTesting
    fun updateSummaryOnNoExistingBackup() {
        val lastBackedUpOnNever = backupRestoreStringUtil.lastBackedUpOnNever
        checkPrefContactsSummary.value = context.getString(R.string.contacts_summary) +
                lastBackedUpOnNever
        checkPrefCalendarsSummary.value = context.getString(R.string.calendars_summary) +
                lastBackedUpOnNever
        checkPrefPhotosSummary.value = context.getString(R.string.photos_summary) +
                lastBackedUpOnNever
        checkPrefDocumentsSummary.value = context.getString(R.string.documents_summary) +
                lastBackedUpOnNever
        checkPrefVideosSummary.value = context.getString(R.string.videos_summary) +
                lastBackedUpOnNever
        checkPrefAppsSummary.value = context.getString(R.string.app_summary) +
                lastBackedUpOnNever
        checkPrefMusicSummary.value = context.getString(R.string.music_summary) +
                lastBackedUpOnNever
        checkPrefSecureFolderSettingsSummary.value =
                context.getString(R.string.secure_folder_settings_summary) +
                        lastBackedUpOnNever
        checkPrefSamsungNotesSummary.value =
                backupRestoreStringUtil.getNotesSummary(lastBackedUpOnNever)
    }

    /**
     * Only the per-item times in backupItems are used; other fields of backupInformation are
     * ignored here.
     */
    private fun updateSummaryOnBackupInformation(backupInformation: BackupInformation) {
        updateSummaryOnLastBackupTime(backupInformation.backupItems)
    }

    /**
     * Walks only the item types present in backupItemMap. An item whose time is 0 is skipped, so
     * it keeps whatever summary it had, such as the never text from create. Every other item gets
     * its summary rebuilt from the formatted date.
     */
    @VisibleForTesting
    fun updateSummaryOnLastBackupTime(backupItems: BackupItems) {
        for (itemType in backupItems.backupItemMap.keys) {
            val lastBackupTime = backupItems.getLastBackupTime(itemType)
            if (lastBackupTime == 0L) {
                continue
            }
            updateSummary(itemType, backupRestoreStringUtil.getDate(lastBackupTime))
        }
    }

    /**
     * Conditions are checked in a fixed order: no data network, then mobile hotspot, then roaming
     * with data roaming off. Only the first match shows its toast and returns false. For example,
     * a device that is on a hotspot and also roaming sees only the hotspot message.
     */
    fun canBackup(): Boolean {
        return when {
            (!connectivityUtil.isDataNetworkConnected()) -> {
                showToast(R.string.could_not_connect_to_network_check_connection)
                false
            }
            (connectivityUtil.isConnectedToMobileHotspot()) -> {
                showToast(R.string.cant_backup_while_connected_to_a_mobile_hotspot)
                false
            }
            (connectivityUtil.isRoamingAndDataRoamingOff()) -> {
                showToast(R.string.no_network_connection_data_roaming_disabled)
                false
            }
            else -> true
        }
    }

    /**
     * The auto-backup summary has "1" formatted into its string. The notes title resource is
     * chosen through getStringId instead of being used directly.
     */
    private fun initTitleSummary() {
        switchPrefAutoBackupSummary.value =
                String.format(context.getString(R.string.auto_backup_will_start_phone), "1")

        checkPrefSamsungNotesTitle.value =
                context.getString(backupRestoreStringUtil.getStringId(R.string.samsung_notes))

        val lastBackedUpOnNever = backupRestoreStringUtil.lastBackedUpOnNever
        checkPrefContactsSummary.value = context.getString(R.string.contacts_summary) +
                lastBackedUpOnNever
        checkPrefPhotosSummary.value = context.getString(R.string.photos_summary) +
                lastBackedUpOnNever
        checkPrefVideosSummary.value = context.getString(R.string.videos_summary) +
                lastBackedUpOnNever
        checkPrefMusicSummary.value = context.getString(R.string.music_summary) +
                lastBackedUpOnNever
        checkPrefDocumentsSummary.value = context.getString(R.string.documents_summary) +
                lastBackedUpOnNever
        checkPrefAppsSummary.value = context.getString(R.string.app_summary) +
                lastBackedUpOnNever
        checkPrefSecureFolderSettingsSummary.value =
                context.getString(R.string.secure_folder_settings_summary) +
                        lastBackedUpOnNever
        checkPrefCalendarsSummary.value = context.getString(R.string.calendars_summary) +
                lastBackedUpOnNever
        checkPrefSamsungNotesSummary.value =
                backupRestoreStringUtil.getNotesSummary(lastBackedUpOnNever)
    }

    /**
     * For every type except notes, the text is the type's summaryResId string, then a newline,
     * then last_backed_up_ps filled with the date. Notes use the util's Spannable builder instead.
     * A type that is not in the map is ignored.
     */
    @VisibleForTesting
    private fun updateSummary(itemType: ItemType, date: String) {
        val data = itemTypeSummaryMap[itemType]
        if (data != null) {
            val notesSummary: CharSequence = when (itemType) {
                ItemType.SAMSUNGNOTE -> {
                    backupRestoreStringUtil.getNotesSummary(date)
                }
                else -> {
                    context.getString(itemType.summaryResId) + "\n" +
                            context.getString(R.string.last_backed_up_ps, date)
                }
            }
            // The map holds both String and Spannable live data, so the value is set untyped
            @Suppress("UNCHECKED_CAST")
            (data as MutableLiveData<CharSequence>).value = notesSummary
        }
    }

    /**
     * The toast is launched on the main dispatcher inside viewModelScope, so it is cancelled along
     * with the scope when the view model is cleared.
     */
    private fun showToast(id: Int) {
        viewModelScope.launch(dispatcherMain) {
            Toast.makeText(context, id, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Logs the request to History before scheduling or cancelling, so both enabling and disabling
     * leave a trace.
     */
    fun autoBackup(enable: Boolean) {
        history.i(tag, "autoBackup() - enable[$enable]")
        if (enable) {
            autoBackupScheduler.schedule()
        } else {
            autoBackupScheduler.cancel()
        }
    }
}
