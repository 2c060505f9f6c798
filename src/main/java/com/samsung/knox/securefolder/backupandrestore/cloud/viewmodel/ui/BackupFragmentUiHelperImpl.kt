/*
 * Implements the backup screen helper by building strings from Android resources and
 * BackupRestoreStringUtil. Most default summaries append one cached "never backed up" phrase to a
 * per-type summary resource. Toasts are launched on an injected main dispatcher inside an injected
 * scope. Every dependency is resolved lazily through Koin on first use, so the Koin graph must be
 * started before any method is called.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.viewmodel.ui

import android.content.Context
import android.text.Spannable
import android.widget.Toast
import androidx.annotation.StringRes
import com.samsung.knox.securefolder.backupandrestore.R
import com.samsung.knox.securefolder.backupandrestore.constant.BackupRestoreStringUtil
import com.samsung.knox.securefolder.backupandrestore.model.ItemType
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * Holds no mutable state apart from the lazily cached phrase, so one instance can serve repeated
 * calls.
 */
class BackupFragmentUiHelperImpl : BackupFragmentUiHelper, KoinComponent {
    private val context: Context by inject()
    private val coroutineScope: CoroutineScope by inject()
    private val backupRestoreStringUtil: BackupRestoreStringUtil by inject()
    /**
     * Toast.makeText needs a Looper thread, so the dispatcher qualified "main" is taken to run
     * toasts even when callers are on background threads.
     */
    private val dispatcherMain: CoroutineDispatcher by inject(named("main"))
    /**
     * Computed once on first access and reused, so a locale change after that point does not
     * update the phrase held by this instance.
     */
    private val lastBackedUpOnNever: String by lazy {
        backupRestoreStringUtil.getLastBackedUpOnNever()
    }

    /**
     * Shows a short toast with the given string resource on the main dispatcher
     */
    private fun showToast(
        @StringRes resId: Int
    ) {
        // launch returns at once without waiting, so the toast appears later, and it never appears
        // if the injected scope has already been cancelled.
        coroutineScope.launch(dispatcherMain) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show()
        }
    }

    override fun showDisconnectedNetworkToast() = showToast(R.string.could_not_connect_to_network_check_connection)

    override fun showRoamingAndDataRoamingOff() = showToast(R.string.no_network_connection_data_roaming_disabled)

    override fun showConnectedToMobileHotSpot() = showToast(R.string.cant_backup_while_connected_to_a_mobile_hotspot)

    override fun getSamsungNotesLastUpdateString(date: String) = backupRestoreStringUtil.getNotesSummary(date)

    /**
     * Reuses the same notes formatter as the dated variant, passing the "never" phrase where a
     * date string would go.
     */
    override fun getDefaultSamsungNotesSummaryString() = backupRestoreStringUtil.getNotesSummary(lastBackedUpOnNever)

    /**
     * The resource id is passed through getStringId first, so the final id may differ from
     * R.string.samsung_notes.
     */
    override fun getDefaultSamsungNotesTitleString(): String {
        val notes = context.getString(backupRestoreStringUtil.getStringId(R.string.samsung_notes))
        return notes
    }

    /**
     * Two lines: the item type's summary, then the last-backed-up line with date filled in, e.g.
     * "<summary>\n<last backed up date>".
     */
    override fun getLastUpdatedString(itemType: ItemType, date: String) =
        context.getString(itemType.summaryResId) +
            "\n" + context.getString(R.string.last_backed_up_ps, date)

    /**
     * Delegates all date formatting, so the output format is decided by BackupRestoreStringUtil,
     * not here.
     */
    override fun getDateString(time: Long): String = backupRestoreStringUtil.getDate(time)

    override fun getDefaultPhotosSummaryString(): String {
        // Concatenates directly with no separator, so any space or line break between summary and
        // phrase must come from the resource strings themselves.
        return context.getString(R.string.photos_summary) + lastBackedUpOnNever
    }

    override fun getDefaultSecureFolderSettingsSummaryString(): String {
        return context.getString(R.string.secure_folder_settings_summary) + lastBackedUpOnNever
    }

    override fun getDefaultContactsSummaryString(): String {
        return context.getString(R.string.contacts_summary) + lastBackedUpOnNever
    }

    override fun getDefaultVideosSummaryString(): String {
        return context.getString(R.string.videos_summary) + lastBackedUpOnNever
    }

    override fun getDefaultMusicSummaryString(): String {
        return context.getString(R.string.music_summary) + lastBackedUpOnNever
    }

    override fun getDefaultAutoBackupSummaryString(): String {
        val autoBackupSummary = context.getString(R.string.auto_backup_will_start_phone)
        // Fills the first format argument with the literal "1"; String.format uses the default
        // locale here.
        return String.format(autoBackupSummary, "1")
    }

    override fun getDefaultCalendarsSummaryString(): String {
        return context.getString(R.string.calendars_summary) + lastBackedUpOnNever
    }

    override fun getDefaultAppsSummaryString(): String {
        return context.getString(R.string.app_summary) + lastBackedUpOnNever
    }

    override fun getDefaultDocumentsSummaryString(): String {
        return context.getString(R.string.documents_summary) + lastBackedUpOnNever
    }
}
