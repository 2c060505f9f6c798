/*
 * Builds a checkbox preference for one backup item, with its title, a summary ending in the last
 * backup date, and a default check state. Items whose app is disabled for the user get an
 * explanation in the summary and are disabled and unchecked. Other items are checked by default.
 */
package com.samsung.knox.securefolder.backupandrestore.ui.viewmodel

import android.content.Context

import androidx.preference.CheckBoxPreference

import com.samsung.knox.common.util.PackageManagerHelper
import com.samsung.knox.securefolder.backupandrestore.R
import com.samsung.knox.securefolder.backupandrestore.cloud.model.ItemType
import com.samsung.knox.securefolder.backupandrestore.constant.BackupRestoreStringUtil

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class BackupRestoreUiUtil: KoinComponent {
    private val packageManagerHelper: PackageManagerHelper by inject()
    private val backupRestoreStringUtil: BackupRestoreStringUtil by inject()

    private fun getSummary(context: Context, itemType: ItemType, lastBackupTime: Long): String {
        val summaryResId = itemType.summaryResId
        val lastBackedUpDescription = context.getString(
            R.string.last_backed_up_ps,
            backupRestoreStringUtil.getDate(lastBackupTime)
        )

        // A disabled app replaces the item's normal summary with a note that the app is needed to
        // restore, followed by the last backup line.
        return if (itemType.isPackageDisabledAsUser()) {
            val packageDisabledDescription = String.format(
                context.getString(R.string.app_required_to_restore),
                itemType.getTitle()
            )

            packageDisabledDescription + "\n" + lastBackedUpDescription
        } else {
            // With a summary resource, this yields "summary text\n" followed by the last-backed-up
            // line, and with -1 it yields only the date line.
            getSummaryWithResourceId(context, summaryResId) + lastBackedUpDescription
        }
    }

    // -1 means the item has no summary resource
    private fun getSummaryWithResourceId(context: Context, summaryResId: Int): String {
        return if (summaryResId == -1) {
            ""
        } else {
            // The trailing newline keeps the last-backed-up line on its own line beneath the
            // summary.
            context.getString(summaryResId) + '\n'
        }
    }

    fun getCheckBoxPreference(
        context: Context,
        itemType: ItemType,
        lastBackupTime: Long
    ): CheckBoxPreference {
        return CheckBoxPreference(context).apply {
            key = itemType.getPreferenceKey()
            layoutResource = R.layout.backup_restore_checkbox_preference_layout
            title = itemType.getTitle()
            summary = getSummary(context, itemType, lastBackupTime)

            // Disabled items stay unchecked so they cannot be selected for restore, while every
            // other item starts checked.
            if (itemType.isPackageDisabledAsUser()) {
                isEnabled = false
                isChecked = false
            } else {
                isChecked = true
            }
        }
    }
}
