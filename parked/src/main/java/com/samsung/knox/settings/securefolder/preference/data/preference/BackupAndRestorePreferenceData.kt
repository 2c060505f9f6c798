/*
 * Supplies the backup-and-restore entry for a settings preference screen. The entry is shown only
 * when cloud backup or cloud restore is supported. It is disabled while SmartSwitchUtil reports
 * restore data present, and each such check is written to the application history. Selecting the
 * entry resolves a StartActivity EventAction that opens the backup/restore activity in the secure
 * folder package, and an SA_EVENT is emitted after the action.
 */
package com.samsung.knox.settings.securefolder.preference.data.preference

import android.content.Context
import android.content.Intent
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.util.CloudBackupRestoreFeatureUtil
import com.samsung.knox.securefolder.common.util.SmartSwitchUtil
import com.samsung.knox.settings.common.constant.EventActionType
import com.samsung.knox.settings.common.preference.event.EventAction
import com.samsung.knox.settings.common.preference.event.PostProcessingEvent
import com.samsung.knox.settings.common.preference.interfaces.PreferenceData
import com.samsung.knox.settings.securefolder.constant.SaLoggingEventType
import com.samsung.knox.settings.securefolder.helper.string.BackupAndRestoreStringHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class BackupAndRestorePreferenceData() : PreferenceData, KoinComponent {
    private val tag = "BackupAndRestorePreferenceData"
    /**
     * The "applicationHistory" qualifier selects a named History binding rather than the default
     * one.
     */
    private val history by inject<History>(named("applicationHistory"))
    private val smartSwitchUtil by inject<SmartSwitchUtil>()
    private val backupAndRestoreStringHelper by inject<BackupAndRestoreStringHelper>()
    private val cloudBackupRestoreFeatureUtil by inject<CloudBackupRestoreFeatureUtil>()

    override val key = "PREFERENCE_BACKUP_AND_RESTORE"

    /**
     * Each call queries SmartSwitchUtil again and adds a history entry, because nothing is cached.
     */
    override fun isEnabled(context: Context): Boolean {
        return !isRestoreDataPresent()
    }

    override fun getTitle(context: Context): String {
        return backupAndRestoreStringHelper.getTitle()
    }

    override fun getEventAction(context: Context): EventAction {
        // getIntent is called inside the parameter lambda, so every resolution gets a new Intent.
        return get<EventAction>(
            named(EventActionType.StartActivity)
        ) { parametersOf(getIntent()) }
    }

    /**
     * The entry is visible if either cloud feature is supported, and hidden only when neither is.
     */
    override fun isVisible(): Boolean {
        if (cloudBackupRestoreFeatureUtil.isSupportCloudBackup()
            || cloudBackupRestoreFeatureUtil.isSupportCloudRestore()) {
            return true
        }
        return false
    }

    override fun getPostEventActionEvents() = listOf(
        get<PostProcessingEvent>(named(SaLoggingEventType.SA_EVENT)) {
            parametersOf(
                "300",
                "3008"
            )
        }
    )

    private fun getIntent(): Intent {
        return get<Intent>()
            .setClassName(
                SECURE_FOLDER_PACKAGE,
                BACKUP_RESTORE_ACTIVITY_MAIN_CLASS
            )
    }

    /**
     * The also block logs the result without changing the returned value.
     */
    private fun isRestoreDataPresent(): Boolean {
        return smartSwitchUtil.isRestoreDataPresent().also {
            history.d(tag, "isRestoreDataPresent - $it")
        }
    }

    private companion object {
        const val SECURE_FOLDER_PACKAGE = "com.samsung.knox.securefolder"
        const val BACKUP_RESTORE_ACTIVITY_MAIN_CLASS =
            "com.samsung.knox.securefolder.backupandrestore.cloud.view.BackupRestoreActivity"
    }
}
