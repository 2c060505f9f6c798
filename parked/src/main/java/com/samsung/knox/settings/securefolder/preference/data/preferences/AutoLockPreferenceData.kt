/*
 * Supplies the auto-lock row of the Secure Folder settings screen, with every collaborator
 * resolved lazily from the global Koin container. The title comes from a string resource and the
 * summary from a string helper. Whether the row is enabled depends on the container policy checks,
 * and the summary colour follows from that result. Tapping the row yields a start-activity action
 * whose intent carries the user's current screen-off timeout. The caller also receives one logging
 * event to run after the action and one status event to run after updates, and both use event id
 * "3003".
 */
package com.samsung.knox.settings.securefolder.preference.data.preferences

import android.content.Context
import android.content.Intent
import com.samsung.knox.common.reflection.knox.SettingsWrapper
import com.samsung.knox.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.common.wrapper.knox.RCPPolicy
import com.samsung.knox.settings.common.constant.EventActionType
import com.samsung.knox.settings.common.preference.event.EventAction
import com.samsung.knox.settings.common.preference.event.PostProcessingEvent
import com.samsung.knox.settings.common.preference.interfaces.PreferenceData
import com.samsung.knox.settings.securefolder.R
import com.samsung.knox.settings.securefolder.constant.SaLoggingEventType
import com.samsung.knox.settings.securefolder.helper.AutoLockStringHelper
import com.samsung.knox.settings.securefolder.helper.ContainerConfigurationPolicyHelper
import com.samsung.knox.settings.securefolder.helper.SummaryColorHelper
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class AutoLockPreferenceData : PreferenceData, KoinComponent {
    private val context: Context by inject()
    private val autoLockStringHelper: AutoLockStringHelper by inject()
    private val rcpPolicy: RCPPolicy by inject()
    private val containerConfigurationPolicyHelper: ContainerConfigurationPolicyHelper by inject()
    private val settingsWrapper: SettingsWrapper by inject()
    private val userHandleWrapper: UserHandleWrapper by inject()
    private val summaryColorHelper: SummaryColorHelper by inject()

    /**
     * Injected fields and the get calls below resolve against the global Koin context, so it must
     * be started before any member here is first read.
     */
    override fun getKoin(): Koin = GlobalContext.get()

    private fun createPostEventActionEvent (): PostProcessingEvent {
        // Each call builds a new event, and the two strings are positional parameters with the
        // type first and the id second.
        return get<PostProcessingEvent>(named(SaLoggingEventType.SA_EVENT)) {
            parametersOf(
                "300",  //Event Type
                "3003", //Event Id
            )
        }
    }

    private fun createPostUpdatingEvent (): PostProcessingEvent {
        // The status string is read when this runs, so the event records the auto-lock state at
        // post-update time.
        return get<PostProcessingEvent>(named(SaLoggingEventType.SA_STATUS)) {
            parametersOf(
                "3003",  //Event Id
                autoLockStringHelper.statusString // Status
            )
        }
    }

    override fun getKey(): String {
        return "PREFERENCE_KEY_AUTO_LOCK"
    }

    override fun getTitle(): String {
        return context.getString(R.string.auto_lock_secure_folder)
    }

    override fun getSummary(): String {
        return autoLockStringHelper.getAutoLockSummary()
    }

    override fun getSummaryColorResourceId(): Int {
        // The colour uses the same policy check as isEnabled, so the helper receives false
        // whenever the policy service is missing.
        return summaryColorHelper.getSummaryColorResourceId(isEnabled())
    }

    override fun isEnabled(): Boolean {
        return isEnabledWithContainerPolicy()
    }

    private fun getIntent(): Intent {
        return get<Intent>().apply {
            setClassName(
                "com.samsung.knox.securefolder",
                "com.samsung.knox.settings.securefolder.view.activity.AutoLockActivity"
            )
            // The timeout is read for the calling user when the intent is built, and
            // getEventAction builds a fresh intent on each call, so the value matches the setting
            // at that moment.
            putExtra(
                "timeoutValue",
                settingsWrapper.getIntForUser(
                    "knox_screen_off_timeout",
                    userHandleWrapper.semGetMyUserId(),
                    "system"
                )
            )
        }
    }

    override fun getEventAction(): EventAction {
        return get<EventAction>(named(EventActionType.StartActivity)) {
            parametersOf(getIntent())
        }
    }

    override fun getPostEventActionEvents():List<PostProcessingEvent> {
        return listOf<PostProcessingEvent>(createPostEventActionEvent())
    }

    override fun getPostUpdatingEvents(): List<PostProcessingEvent> {
        return listOf<PostProcessingEvent>(createPostUpdatingEvent())
    }

    private fun isEnabledWithContainerPolicy(): Boolean {
        // Without the RCP policy service, the row is disabled regardless of the container
        // authentication policy.
        if (!rcpPolicy.hasMumContainerRcpPolicyService()) {
            return false
        }
        return containerConfigurationPolicyHelper.isEnforcedAuthForContainer
    }
}
