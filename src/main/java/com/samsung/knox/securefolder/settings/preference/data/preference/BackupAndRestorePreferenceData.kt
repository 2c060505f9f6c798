/*
 * Defines the settings entry that opens the cloud backup and restore screen. Its dependencies are
 * resolved lazily through Koin on first use. The entry is shown only when cloud backup or cloud
 * restore is supported. It is greyed out while SmartSwitchUtil reports restore data present. On a
 * click, an explicit Intent is built and wrapped in the StartActivity EventAction, and a single
 * analytics event is supplied for logging.
 */
package com.samsung.knox.securefolder.settings.preference.data.preference

import android.content.Context
import android.content.Intent
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.util.CloudBackupRestoreFeatureUtil
import com.samsung.knox.securefolder.common.util.SmartSwitchUtil
import com.samsung.knox.securefolder.settings.constant.EventActionType
import com.samsung.knox.securefolder.settings.constant.SaLoggingEventType
import com.samsung.knox.securefolder.settings.helper.string.BackupAndRestoreStringHelper
import com.samsung.knox.securefolder.settings.preference.event.EventAction
import com.samsung.knox.securefolder.settings.preference.event.SaLoggingEvent
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceData
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class BackupAndRestorePreferenceData : PreferenceData, KoinComponent {
    private val tag = "BackupAndRestorePreferenceData"

    /**
     * Resolved under the "applicationHistory" qualifier; used only to record each restore-data
     * check.
     */
    private val history by inject<History>(named("applicationHistory"))

    private val smartSwitchUtil by inject<SmartSwitchUtil>()

    private val backupAndRestoreStringHelper by inject<BackupAndRestoreStringHelper>()

    private val cloudBackupRestoreFeatureUtil by inject<CloudBackupRestoreFeatureUtil>()

    override val key: String get() = "PREFERENCE_BACKUP_AND_RESTORE"

    override fun getTitle(context: Context): String {
        return backupAndRestoreStringHelper.title
    }

    /**
     * Short-circuits, so the restore check runs only when backup is unsupported; for example,
     * backup false and restore true gives true, and both false hides the entry.
     */
    override val isVisible: Boolean get() {
        return if (cloudBackupRestoreFeatureUtil.isSupportCloudBackup()) {
            true
        } else cloudBackupRestoreFeatureUtil.isSupportCloudRestore()
    }

    /**
     * Inverted check, so a present restore payload disables the entry; each call queries
     * SmartSwitchUtil again and writes a history line.
     */
    override fun isEnabled(context: Context): Boolean {
        return !isRestoreDataPresent();
    }

    /**
     * Builds a fresh one-element list on every read; toList hands out a read-only copy rather than
     * the mutable builder.
     */
    override val eventSaLogging: List<SaLoggingEvent> get() {
        val logs = mutableListOf<SaLoggingEvent>()
        logs.add(createPostEventActionEvent())
        return logs.toList()
    }

    override fun getEventAction(context: Context): EventAction {
        val intent: Intent = getIntent()
        // The Intent is passed as a Koin parameter to the definition named StartActivity, so each
        // call gets an action bound to a newly built Intent.
        return get(named(EventActionType.StartActivity), { parametersOf(intent) })
    }

    private fun createPostEventActionEvent(): SaLoggingEvent {
        // The two strings are passed positionally to the SA_EVENT definition, so their order
        // matters.
        return get(named(SaLoggingEventType.SA_EVENT), parameters = { parametersOf("300", "3008") })
    }

    private fun getIntent(): Intent {
        // setClassName makes this an explicit Intent aimed at that activity in the Secure Folder
        // package, whatever else the injected Intent carries.
        val intent = get<Intent>()
        intent.setClassName(
            "com.samsung.knox.securefolder",
            "com.samsung.knox.securefolder.backupandrestore.cloud.view.BackupRestoreActivity"
        )
        return intent
    }

    private fun isRestoreDataPresent(): Boolean {
        val isPresent = smartSwitchUtil.isRestoreDataPresent()
        history.d(tag, "isRestoreDataPresent - $isPresent")
        return isPresent;
    }
}
