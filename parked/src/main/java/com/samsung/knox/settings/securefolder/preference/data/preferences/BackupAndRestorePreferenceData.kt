/*
 * A settings entry that opens the secure folder app's backup and restore activity, and is disabled
 * while smartSwitchUtil reports restore data present. Its dependencies come lazily from the global
 * Koin container. Each read of eventAction or postEventActionEvents asks Koin again, with the
 * intent and the logging ids as parameters.
 */
package com.samsung.knox.settings.securefolder.preference.data.preferences

import android.content.Intent
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.securefolder.common.util.SmartSwitchUtil
import com.samsung.knox.settings.common.constant.EventActionType
import com.samsung.knox.settings.common.preference.event.EventAction
import com.samsung.knox.settings.common.preference.event.PostProcessingEvent
import com.samsung.knox.settings.common.preference.interfaces.PreferenceData
import com.samsung.knox.settings.securefolder.constant.SaLoggingEventType
import com.samsung.knox.settings.securefolder.helper.string.BackupAndRestoreStringHelper
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class BackupAndRestorePreferenceData : PreferenceData, KoinComponent {
    private val tag = "BackupAndRestorePreferenceData"
    /**
     * Uses the history instance registered under the "applicationHistory" qualifier, so it logs to
     * that shared history.
     */
    private val history by inject<History>(named("applicationHistory"))
    private val smartSwitchUtil by inject<SmartSwitchUtil>()
    private val backupAndRestoreStringHelper by inject<BackupAndRestoreStringHelper>()

    /**
     * The inject and get calls in this class resolve against this container, so Koin must be
     * started before any property here is first read.
     */
    override fun getKoin(): Koin = GlobalContext.get()

    override val key: String
        get() =  "PREFERENCE_BACKUP_AND_RESTORE"

    override val title: String
        get() = backupAndRestoreStringHelper.title

    /**
     * Computed on each read, so every check calls smartSwitchUtil again and writes a history line.
     */
    override val isEnabled: Boolean
        get() = !isRestoreDataPresent()

    override val eventAction: EventAction
        get() = get(named(EventActionType.StartActivity)) { parametersOf(getIntent()) }

    override val postEventActionEvents: List<PostProcessingEvent>
        get() = listOf(
            createPostEventActionEvent()
        )

    // SA logging screen id and event id
    private fun createPostEventActionEvent(): PostProcessingEvent {
        // The two strings are the screen id and event id, passed in that order.
        return get(named(SaLoggingEventType.SA_EVENT)) { parametersOf("300", "3008") }
    }

    private fun getIntent(): Intent = get<Intent>().apply {
        // Setting an explicit package and class makes the intent open only this activity, in the
        // other package, instead of being resolved by action.
        setClassName("com.samsung.knox.securefolder", "com.samsung.knox.securefolder.backupandrestore.ui.view.BackupRestoreActivity")
    }

    private fun isRestoreDataPresent(): Boolean {
        val result = smartSwitchUtil.isRestoreDataPresent()
        history.d(tag, "isRestoreDataPresent - $result")
        return result
    }
}
