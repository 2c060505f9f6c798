/*
 * Supplies the lock type row of the Secure Folder settings: its key, title, summary, summary color
 * and enabled state, plus what happens when it is tapped or refreshed. Tapping resolves a
 * StartActivity EventAction from Koin that is built around a change-password intent. After the
 * action runs, an SA_EVENT logging event is emitted, and after the row updates, an SA_STATUS event
 * carrying the current lock type detail is emitted. All helpers are injected lazily by Koin, so
 * each one is resolved on first use rather than at construction.
 */
package com.samsung.knox.settings.securefolder.preference.data.preference

import android.content.Context
import android.content.Intent
import com.samsung.knox.common.util.android.VersionUtil
import com.samsung.knox.common.util.desktop.SfwDesktopModeHelper
import com.samsung.knox.common.util.device.DemoModeCheckUtil
import com.samsung.knox.settings.common.constant.EventActionType
import com.samsung.knox.settings.common.preference.event.EventAction
import com.samsung.knox.settings.common.preference.event.PostProcessingEvent
import com.samsung.knox.settings.common.preference.interfaces.PreferenceData
import com.samsung.knox.settings.common.util.GlobalSettingsIntentUtil
import com.samsung.knox.settings.securefolder.R
import com.samsung.knox.settings.securefolder.constant.SaLoggingEventType
import com.samsung.knox.settings.securefolder.helper.ContainerConfigurationPolicyHelper
import com.samsung.knox.settings.securefolder.helper.SummaryColorHelper
import com.samsung.knox.settings.securefolder.helper.string.LockTypeStringHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class LockTypePreferenceData : PreferenceData, KoinComponent {

    private val globalSettingsIntentUtil: GlobalSettingsIntentUtil by inject()
    private val lockTypeStringHelper: LockTypeStringHelper by inject()
    private val demoModeCheckUtil: DemoModeCheckUtil by inject()
    private val sfwDesktopModeHelper: SfwDesktopModeHelper by inject()
    private val containerConfigurationPolicyHelper: ContainerConfigurationPolicyHelper by inject()
    private val summaryColorHelper: SummaryColorHelper by inject()
    private val versionUtil: VersionUtil by inject()

    override fun getKey() = "PREFERENCE_KEY_LOCK_TYPE"

    /**
     * The disabling conditions win over policy: in retail mode the row is off even if
     * authentication is enforced. Only when neither retail nor DeX-on-PC applies does the
     * container's enforced-auth policy decide the result.
     */
    override fun isEnabled(context: Context): Boolean {
        return if (shouldSetDisabled(context)) {
            false
        } else {
            isEnforceAuthForContainer()
        }
    }

    /**
     * Uses the combined lock-and-biometrics title when isOverBOS is true; the intent built below
     * always uses lock_type as its fragment title, whatever the version.
     */
    override fun getTitle(context: Context): String =
        context.getString(if(versionUtil.isOverBOS()) R.string.secure_folder_lock_and_biometrics else R.string.lock_type)

    override fun getSummary(context: Context): String = lockTypeStringHelper.getLockTypeSummary()

    /**
     * Calls isEnabled again, so the color re-runs the retail, DeX and policy checks and always
     * matches the enabled state shown.
     */
    override fun getSummaryColorResourceId(context: Context): Int =
        summaryColorHelper.getSummaryColorResourceId(isEnabled(context))

    override fun getEventAction(context: Context): EventAction {
        return get<EventAction>(named(EventActionType.StartActivity)) { parametersOf(getIntent(context)) }

    }

    /**
     * A new Intent is obtained from Koin on every tap and given the change-password action. The
     * fragment title is passed as this app's package name plus a resource id, not as a resolved
     * string.
     */
    private fun getIntent(context: Context): Intent {
        val intent = get<Intent>()
        intent.action = "com.samsung.android.knox.intent.action.CHANGE_PASSWORD"

        globalSettingsIntentUtil.setFragmentTitle(intent, context.packageName, R.string.lock_type)
        return intent
    }

    override fun getPostEventActionEvents(): List<PostProcessingEvent> {
        return listOf(createPostEventActionEvent())
    }

    override fun getPostUpdatingEvents(): List<PostProcessingEvent> {
        return listOf(createPostUpdatingEvent())
    }

    /**
     * Both values are fixed strings passed unchanged to the SA_EVENT-qualified factory; the second
     * one is also the first parameter of the status event below.
     */
    private fun createPostEventActionEvent(): PostProcessingEvent {
        return get<PostProcessingEvent>(named(SaLoggingEventType.SA_EVENT)) { parametersOf(
            "300",
            "3001"
        )}
    }

    /**
     * The status detail is read when this is called, so each update logs the lock type that is
     * current at that moment.
     */
    private fun createPostUpdatingEvent(): PostProcessingEvent {
        return get<PostProcessingEvent>(named(SaLoggingEventType.SA_STATUS)) {
            parametersOf(
                "3001",
                lockTypeStringHelper.getLockTypeStatusDetail()
            )
        }
    }

    // Disabled in retail demo mode or while running in DeX on PC.
    private fun shouldSetDisabled(context: Context): Boolean = isRetailMode() || isDexOnPcMode(context)

    private fun isDexOnPcMode(context: Context): Boolean = sfwDesktopModeHelper.isDexOnPcMode(context)

    private fun isEnforceAuthForContainer(): Boolean = containerConfigurationPolicyHelper.isEnforcedAuthForContainer()

    private fun isRetailMode(): Boolean = demoModeCheckUtil.isRetailMode()
}
