/*
 * Supplies the lock-type settings entry: its title, summary, summary colour and enabled state, the
 * action run on tap, and the analytics events for taps and status. The helpers are injected lazily
 * through Koin, while the tap action, its intent and the logging events are resolved with get,
 * using named qualifiers and parameters, on each call. The enabled state feeds the summary colour.
 * The tap action wraps an intent that carries the change-password action.
 */
package com.samsung.knox.securefolder.settings.preference.data.preference

import android.content.Context
import android.content.Intent
import com.samsung.knox.securefolder.common.helper.DemoModeChecker
import com.samsung.knox.securefolder.common.util.android.VersionUtil
import com.samsung.knox.securefolder.common.wrapper.android.DesktopModeWrapper
import com.samsung.knox.securefolder.settings.R
import com.samsung.knox.securefolder.settings.constant.EventActionType
import com.samsung.knox.securefolder.settings.constant.SaLoggingEventType
import com.samsung.knox.securefolder.settings.helper.ContainerConfigurationPolicyHelper
import com.samsung.knox.securefolder.settings.helper.SummaryColorHelper
import com.samsung.knox.securefolder.settings.helper.string.LockTypeStringHelper
import com.samsung.knox.securefolder.settings.preference.event.EventAction
import com.samsung.knox.securefolder.settings.preference.event.SaLoggingEvent
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceData
import com.samsung.knox.securefolder.settings.util.GlobalSettingsIntentUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class LockTypePreferenceData : PreferenceData, KoinComponent {

    private val containerConfigurationPolicyHelper: ContainerConfigurationPolicyHelper by inject()
    private val demoModeCheckUtil: DemoModeChecker by inject()
    private val desktopModeWrapper: DesktopModeWrapper by inject()
    private val globalSettingsIntentUtil: GlobalSettingsIntentUtil by inject()
    private val lockTypeStringHelper: LockTypeStringHelper by inject()
    private val summaryColorHelper: SummaryColorHelper by inject()
    private val versionUtil: VersionUtil by inject()

    override val key: String get() = "PREFERENCE_KEY_LOCK_TYPE"

    /**
     * The header string is used when versionUtil.isOverBOS() is true; otherwise the plain
     * lock_type string is used.
     */
    override fun getTitle(context: Context): String = context.getString(
        if (versionUtil.isOverBOS()) R.string.header_set_secure_folder_lock_type
        else R.string.lock_type
    )

    override fun getSummary(context: Context): String = lockTypeStringHelper.lockTypeSummary

    /**
     * The colour is derived from isEnabled, so a disabled entry and its summary colour always
     * agree.
     */
    override fun getSummaryColorResourceId(context: Context): Int =
        summaryColorHelper.getSummaryColorResourceId(isEnabled(context))

    /**
     * True only when the device is neither in shop demo nor in desktop mode and the policy
     * enforces auth for the container; for example, desktop mode alone makes this false whatever
     * the policy says.
     */
    override fun isEnabled(context: Context): Boolean = !shouldSetDisabled() && isEnforceAuthForContainer()

    override fun getEventAction(context: Context): EventAction {
        // The StartActivity-qualified action is built with the intent from getIntent as its
        // parameter.
        return get(named(EventActionType.StartActivity)) { parametersOf(getIntent(context)) }
    }

    /**
     * These getters build a new list on every access rather than caching one.
     */
    override val eventSaLogging: List<SaLoggingEvent> get() = listOf(createEventSaLogging())

    override val statusSaLogging: List<SaLoggingEvent> get() = listOf(createStatusSaLogging())

    /**
     * The fragment title is always lock_type, even when getTitle shows the header string.
     */
    private fun getIntent(context: Context): Intent = get<Intent>().apply {
        action = "com.samsung.android.knox.intent.action.CHANGE_PASSWORD"
        globalSettingsIntentUtil.setFragmentTitle(this, context.packageName, R.string.lock_type)
    }

    private fun createEventSaLogging(): SaLoggingEvent {
        return get(named(SaLoggingEventType.SA_EVENT)) {
            parametersOf(
                "300",
                "SFE3001"
            )
        }
    }

    /**
     * The status detail is read from lockTypeStringHelper each time statusSaLogging is accessed,
     * so it reflects the lock type at that moment.
     */
    private fun createStatusSaLogging(): SaLoggingEvent {
        return get(named(SaLoggingEventType.SA_STATUS)) {
            parametersOf(
                "SFS3001",
                lockTypeStringHelper.lockTypeStatusDetail
            )
        }
    }

    private fun isDesktopMode(): Boolean = desktopModeWrapper.isDesktopMode

    private fun isEnforceAuthForContainer(): Boolean =
        containerConfigurationPolicyHelper.isEnforcedAuthForContainer

    private fun isShopDemo(): Boolean = demoModeCheckUtil.isShopDemo

    /**
     * Either condition alone disables the entry, before the policy check in isEnabled is
     * considered.
     */
    private fun shouldSetDisabled(): Boolean = isShopDemo() || isDesktopMode()
}
