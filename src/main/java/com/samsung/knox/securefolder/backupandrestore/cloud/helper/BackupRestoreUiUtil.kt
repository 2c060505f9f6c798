/*
 * Builds a CheckBoxPreference for one backup ItemType with the help of Koin-injected helpers.
 * getCheckBoxPreference sets the key, layout and title from the item, then asks getSummary for
 * text that always ends with a formatted last-backup line. An item whose package is disabled gets
 * an app-required message and an unchecked, disabled checkbox, and any other item starts checked.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.helper

import android.content.Context

import androidx.preference.CheckBoxPreference

import com.samsung.knox.securefolder.backupandrestore.R
import com.samsung.knox.securefolder.backupandrestore.constant.BackupRestoreStringUtil
import com.samsung.knox.securefolder.backupandrestore.model.ItemType
import com.samsung.knox.securefolder.common.helper.PackageManagerHelper

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class BackupRestoreUiUtil : KoinComponent {

    private val packageManagerHelper by inject<PackageManagerHelper>()
    private val backupRestoreStringUtil by inject<BackupRestoreStringUtil>()

    private fun getSummary(context: Context, itemType: ItemType, lastBackupTime: Long): String {
        val summaryResId = itemType.summaryResId
        val lastBackupInfo = context.getString(R.string.last_backed_up_ps,backupRestoreStringUtil.getDate(lastBackupTime))
        // In this case the item's own summary resource is skipped, and the app-required message
        // plus a newline comes before the last-backup line.
        if (itemType.isPackageDisabledAsUser) {
            return String.format(
                context.getString(R.string.app_required_to_restore),
                itemType.title
            ) + "\n" + lastBackupInfo
        }
        return getSummaryWithResourceId(context, summaryResId) + lastBackupInfo
    }

    private fun getSummaryWithResourceId(context: Context, summaryResId: Int) =
        if (summaryResId == -1) "" else {
            context.getString(summaryResId) + "\n"
        }

    fun getCheckBoxPreference(context: Context, itemType: ItemType, lastBackupTime: Long): CheckBoxPreference {

        val backupPref = CheckBoxPreference(context)
        with(backupPref) {
            key = itemType.preferenceKey
            layoutResource = R.layout.category_checkbox_preference_layout
            title = itemType.title
            summary = getSummary(context,itemType,lastBackupTime)
            // The box is also unchecked, so a disabled row never shows as selected.
            if (itemType.isPackageDisabledAsUser) {
                isEnabled = false
                isChecked = false
            } else isChecked = true
        }
        return backupPref
    }
}
