/*
 * Declares the text and toast operations a backup screen needs: summary strings for each item
 * type, shown with a date or with a default "never" form, formatted dates, and three
 * network-problem toasts. Callers see only these methods, so strings can be swapped in tests.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.viewmodel.ui

import android.text.Spannable
import com.samsung.knox.securefolder.backupandrestore.model.ItemType

interface BackupFragmentUiHelper {
    fun getSamsungNotesLastUpdateString(date: String): Spannable
    fun getDefaultSamsungNotesSummaryString(): Spannable
    fun getDefaultSamsungNotesTitleString(): String
    fun getLastUpdatedString(itemType: ItemType, date: String): String
    fun getDateString(time: Long): String
    fun getDefaultPhotosSummaryString(): String
    fun getDefaultSecureFolderSettingsSummaryString(): String
    fun getDefaultContactsSummaryString(): String
    fun getDefaultVideosSummaryString(): String
    fun getDefaultMusicSummaryString(): String
    fun getDefaultAutoBackupSummaryString(): String
    fun getDefaultCalendarsSummaryString(): String
    fun getDefaultAppsSummaryString(): String
    fun getDefaultDocumentsSummaryString(): String

    /**
     * The three show methods return Unit, so callers cannot tell when or whether the toast is
     * shown.
     */
    fun showDisconnectedNetworkToast()
    fun showRoamingAndDataRoamingOff()
    fun showConnectedToMobileHotSpot()
}
