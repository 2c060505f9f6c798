/*
 * Describes the auto lock entry of the settings list. Its summary text and status string come from
 * AutoLockStringHelper. Its enabled state is the container policy helper's
 * isEnforcedAuthForContainer value, and the summary colour is chosen from that same state. A click
 * opens AutoLockListPreferenceActivity in the com.samsung.knox.securefolder package. Unlike
 * entries that keep the default status logging, it logs both a click event and a status event that
 * carries the current status string.
 */
package com.samsung.knox.securefolder.settings.preference.data.preference

import android.content.Context
import android.content.Intent
import com.samsung.knox.securefolder.settings.R
import com.samsung.knox.securefolder.settings.constant.EventActionType
import com.samsung.knox.securefolder.settings.constant.SaLoggingEventType
import com.samsung.knox.securefolder.settings.helper.AutoLockStringHelper
import com.samsung.knox.securefolder.settings.helper.ContainerConfigurationPolicyHelper
import com.samsung.knox.securefolder.settings.helper.SummaryColorHelper
import com.samsung.knox.securefolder.settings.preference.event.EventAction
import com.samsung.knox.securefolder.settings.preference.event.SaLoggingEvent
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceData
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.qualifier

class AutoLockPreferenceData : PreferenceData, KoinComponent {

    /**
     * All three helpers are resolved lazily from Koin on first use.
     */
    private val autoLockStringHelper: AutoLockStringHelper by inject()
    private val containerConfigurationPolicyHelper: ContainerConfigurationPolicyHelper by inject()
    private val summaryColorHelper: SummaryColorHelper by inject()

    override val key get() = "PREFERENCE_KEY_AUTO_LOCK"

    override fun getTitle(context: Context): String {
        return context.getString(R.string.auto_lock_secure_folder)
    }

    /**
     * The context is ignored; the helper supplies the text, read again on each call.
     */
    override fun getSummary(context: Context) = autoLockStringHelper.getAutoLockSummary()

    override val dotVisibility get() = super.dotVisibility

    /**
     * Passes the result of isEnabled, so the colour always follows the same policy check that
     * enables the row.
     */
    override fun getSummaryColorResourceId(context: Context): Int {
        return summaryColorHelper.getSummaryColorResourceId(isEnabled(context))
    }

    /**
     * The context is not consulted; the answer depends only on container policy.
     */
    override fun isEnabled(context: Context): Boolean {
        return isEnabledWithContainerPolicy()
    }

    /**
     * Checks if enforced auth policy is applied to container
     */
    private fun isEnabledWithContainerPolicy() =
        containerConfigurationPolicyHelper.isEnforcedAuthForContainer

    override val isVisible get() = super.isVisible

    /**
     * Each call resolves a StartActivity action from Koin with a newly built intent.
     */
    override fun getEventAction(context: Context): EventAction {
        return get(qualifier(EventActionType.StartActivity)) { parametersOf(getIntent()) }
    }

    /**
     * Explicit component inside the com.samsung.knox.securefolder package, built on a
     * Koin-supplied Intent.
     */
    private fun getIntent(): Intent = get<Intent>().apply {
        setClassName("com.samsung.knox.securefolder",
                "com.samsung.knox.securefolder.settings.view.activity.AutoLockListPreferenceActivity")
    }

    /**
     * A new single-element click-event list is built on every read.
     */
    override val eventSaLogging: List<SaLoggingEvent> get() =
        listOf(createPostEventActionEvent())

    /**
     * Overrides the default status logging so the current auto lock setting is reported.
     */
    override val statusSaLogging: List<SaLoggingEvent> get() =
        listOf(createPostUpdatingEvent())

    private fun createPostEventActionEvent(): SaLoggingEvent {
        return get(qualifier(SaLoggingEventType.SA_EVENT)) {
            parametersOf(
                "300",
                "SFE3003"
            )
        }
    }

    /**
     * The helper's status string is read when this event is built, so every read of
     * statusSaLogging reports the value at that moment.
     */
    private fun createPostUpdatingEvent(): SaLoggingEvent {
        return get(qualifier(SaLoggingEventType.SA_STATUS)) {
            parametersOf(
                "SFS3003",
                autoLockStringHelper.getStatusString()
            )
        }
    }
}
