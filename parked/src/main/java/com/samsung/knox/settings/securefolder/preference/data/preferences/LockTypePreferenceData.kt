/*
 * Supplies the secure folder's lock-type settings entry: its key, title, summary text and colour,
 * enabled state, tap action and logging events. Dependencies are injected lazily through Koin, and
 * each getter recomputes its value on every read, so results follow the current device state. A
 * tap resolves a start-activity action wrapping an intent with the change-password action and the
 * lock-type fragment title. After the action and after an update, the host gets one logging event
 * each, and the update event carries the current lock-type status detail.
 */
package com.samsung.knox.settings.securefolder.preference.data.preferences

import android.content.Context
import android.content.Intent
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
    private val context by inject<Context>()
    private val globalSettingsIntentUtil by inject<GlobalSettingsIntentUtil>()
    private val lockTypeStringHelper: LockTypeStringHelper by inject()
    private val demoModeCheckUtil by inject<DemoModeCheckUtil>()
    private val sfwDesktopModeHelper by inject<SfwDesktopModeHelper>()
    private val containerConfigurationPolicyHelper by inject<ContainerConfigurationPolicyHelper>()
    private val summaryColorHelper by inject<SummaryColorHelper>()

    override val key = "PREFERENCE_KEY_LOCK_TYPE"

    private fun createPostEventActionEvent(): PostProcessingEvent =
        get(qualifier = named(SaLoggingEventType.SA_EVENT)) {
            parametersOf("300", "3001")
        }
    private fun createPostUpdatingEvent(): PostProcessingEvent =
        get(qualifier = named(SaLoggingEventType.SA_STATUS)) {
            // The status detail is read when the event is built, so it reflects the lock type at
            // update time.
            parametersOf("3001", lockTypeStringHelper.lockTypeStatusDetail)
        }

    override fun getPostEventActionEvents() = listOf(createPostEventActionEvent())

    override fun getPostUpdatingEvents() = listOf(createPostUpdatingEvent())

    override fun getEventAction(): EventAction =
        get(qualifier = named(EventActionType.StartActivity)) {
            parametersOf(getIntent())
        }

    override val summary: String
        get() = lockTypeStringHelper.getLockTypeSummary()

    override val summaryColorResourceId: Int
        get() = summaryColorHelper.getSummaryColorResourceId(isEnabled)

    override val title: String
        get() = get<Context>().getString(R.string.lock_type)

    override val isEnabled: Boolean
        get() =
            if (shouldSetDisabled()) {
                false
            } else {
                isEnforceAuthForContainer()
            }

    private fun getIntent() =
        get<Intent>().apply {
            action = "com.samsung.android.knox.intent.action.CHANGE_PASSWORD"
            globalSettingsIntentUtil.setFragmentTitle(this, get<Context>().packageName, R.string.lock_type)
        }

    private fun isDesktopMode() = sfwDesktopModeHelper.isDesktopMode(context)

    private fun isEnforceAuthForContainer()=containerConfigurationPolicyHelper.isEnforcedAuthForContainer()

    private fun isRetailMode() = demoModeCheckUtil.isRetailMode()

    /**
     * The || short-circuits, so desktop mode is queried only when retail mode is false.
     */
    private fun shouldSetDisabled() = isRetailMode() || isDesktopMode()
}
