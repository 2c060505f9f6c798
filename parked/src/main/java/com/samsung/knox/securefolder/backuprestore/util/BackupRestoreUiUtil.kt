/*
 * Builds the checkbox preference rows used to pick items for backup or restore.
 * getCheckBoxPreference sets the key, layout, title and a summary from getSummary. Both methods
 * ask isPackageEnabledAsUserOnSamsungNote, so a SAMSUNGNOTE row whose notes app is not enabled for
 * the current user is shown greyed out, unchecked, and with an app-required message. Dependencies
 * are injected through Koin.
 */
package com.samsung.knox.securefolder.backuprestore.util

import android.content.Context
import androidx.preference.CheckBoxPreference
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.backuprestore.cloud.model.ItemType
import com.samsung.knox.securefolder.common.wrapper.PackageManagerHelper
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class BackupRestoreUiUtil : KoinComponent {

    val packageManagerHelper: PackageManagerHelper by inject()
    private val backupRestoreStringUtil: BackupRestoreStringUtil by inject()

    fun getCheckBoxPreference(
        context: Context,
        itemType: ItemType,
        lastBackupTime: Long
    ): CheckBoxPreference {

        return CheckBoxPreference(context).apply {
            key = itemType.preferenceKey
            layoutResource = R.layout.backup_restore_checkbox_preference_layout
            title = itemType.title
            summary = getSummary(context, itemType, lastBackupTime)

            // Every other row starts checked. A blocked SAMSUNGNOTE row is also unchecked, so it
            // stays out of the selection and the user cannot toggle it on.
            if (isPackageEnabledAsUserOnSamsungNote(itemType)) {
                isEnabled = false
                isChecked = false
            } else {
                isChecked = true
            }
        }
    }

    /**
     * Produces either "<app required text>\n<last backed up>" or "<item summary>\n<last backed
     * up>". The item line and its newline are dropped when summaryResId is -1.
     */
    private fun getSummary(context: Context, itemType: ItemType, lastBackupTime: Long): String {
        val summaryResId = itemType.summaryResId
        val backupLastTime = context.getString(
            R.string.last_backed_up_ps,
            backupRestoreStringUtil.getDate(lastBackupTime)
        )

        return if (isPackageEnabledAsUserOnSamsungNote(itemType)) {
            val text = context.getString(R.string.app_required_to_restore)
            // String.format fills the placeholder in app_required_to_restore with the localized
            // notes app name.
            val boldName = String.format(text, context.getString(R.string.samsung_notes))
            "$boldName\n$backupLastTime"
        } else {
            "${getSummaryWithResourceId(context, summaryResId)}$backupLastTime"
        }
    }

    private fun getSummaryWithResourceId(context: Context, summaryResId: Int): String {
        // -1 marks an item with no summary resource. Returning "" avoids passing an invalid id to
        // getString, which would throw.
        return if (summaryResId == -1) {
            ""
        } else {
            "${context.getString(summaryResId)}\n"
        }
    }

    /**
     * Returns true only for SAMSUNGNOTE, and only when isPackageEnableAsUser reports false for
     * com.samsung.android.app.notes under the caller's own user id. That id is fetched fresh from
     * semGetMyUserId on each call.
     */
    private fun isPackageEnabledAsUserOnSamsungNote(itemType: ItemType): Boolean {
        return if (itemType == ItemType.SAMSUNGNOTE) {
            !packageManagerHelper.isPackageEnableAsUser(
                "com.samsung.android.app.notes",
                get<UserHandleWrapper>().semGetMyUserId()
            )
        } else {
            false
        }
    }
}
