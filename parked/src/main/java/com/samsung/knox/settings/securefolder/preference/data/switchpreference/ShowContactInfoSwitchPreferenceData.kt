/*
 * Backs the "show contact info" settings switch, answering visibility, checked and enabled queries
 * for the shared switch-preference code. Visibility follows whether the device can place voice
 * calls. The checked state needs both a per-user system setting equal to 1 and the container
 * manager's caller-to-show flag, while enablement follows that flag alone. Every lookup writes its
 * result to the application history log under this class's name. Dependencies, the click action
 * and the logging events all come from the global Koin container.
 */
package com.samsung.knox.settings.securefolder.preference.data.switchpreference

import android.content.Context
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.reflection.knox.SettingsWrapper
import com.samsung.knox.common.util.device.TelephonyManagerUtil
import com.samsung.knox.common.util.knox.SfwIKnoxContainerManager
import com.samsung.knox.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.settings.common.preference.event.EventAction
import com.samsung.knox.settings.common.preference.event.PostProcessingEvent
import com.samsung.knox.settings.common.preference.interfaces.SwitchPreferenceData
import com.samsung.knox.settings.securefolder.R
import com.samsung.knox.settings.securefolder.constant.EventActionType
import com.samsung.knox.settings.securefolder.constant.SaLoggingEventType
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class ShowContactInfoSwitchPreferenceData : SwitchPreferenceData, KoinComponent {
    /**
     * Runtime simple class name, used as the log tag for every history entry.
     */
    private val tag = this::class.java.simpleName

    /**
     * Resolved with the applicationHistory qualifier, so a History bound under that name must
     * exist in Koin.
     */
    private val history: History by inject(named("applicationHistory"), mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val telephonyManagerUtil: TelephonyManagerUtil by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val sfwIKnoxContainerManager: SfwIKnoxContainerManager by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val settingsWrapper: SettingsWrapper by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    override fun getKoin(): Koin = GlobalContext.get()

    override fun getTitle(context: Context): String {
        return context.getString(R.string.show_contact_info)
    }

    override fun getSummary(context: Context): String? {
        return context.getString(R.string.show_contact_info_summary)
    }

    override fun getPostEventActionEvents(): List<PostProcessingEvent> {
        return listOf(
            createPostEventActionEvent()
        )
    }

    override fun getPostUpdatingEvents(): List<PostProcessingEvent> {
        return listOf(
            createPostUpdatingEvent()
        )
    }

    override fun getEventAction(): EventAction {
        return get (qualifier = named (EventActionType.ShowContactInfoSwitchPreference))
    }

    private fun createPostEventActionEvent(): PostProcessingEvent {
        return get (
            qualifier = named (SaLoggingEventType.SA_EVENT),
            parameters = {
                parametersOf(
                    "312",
                    "3303"
                )
            }
        )
    }

    private fun createPostUpdatingEvent(): PostProcessingEvent {
        // isChecked runs while this event is resolved, so building it re-queries the setting and
        // the container manager and logs both again.
        return get (
            qualifier = named (SaLoggingEventType.SA_STATUS),
            parameters = {
                parametersOf(
                    "3303",
                    isChecked()
                )
            }
        )
    }

    override fun isVisible(): Boolean =
        isVoiceCapable()

    private fun isVoiceCapable(): Boolean {
        return telephonyManagerUtil.isVoiceCapable().also {
            history.d(
                tag,
                "isVoiceCapable - value[$it]",
            )
        }
    }

    override fun isChecked(): Boolean =
        isCallerToShow()

    private fun isCallerToShow(): Boolean {
        // && short-circuits: when the setting is not 1, the container manager is never queried.
        // For example, a setting of 0 gives false and writes only one log line.
        return getCallerIdToShowOnSettings() == 1 &&
                isCallerToShowEnabled()
    }

    // Reads the system setting for user 0, defaulting to 0
    private fun getCallerIdToShowOnSettings(): Int {
        return settingsWrapper.getIntForUser (
                "caller_id_to_show_Secure Folder",
                0,
                0,
                "system") .also {
                    history.d(tag,
                    "getCallerIdToShowOnSettings - value[$it]",
                    )
        }
    }

    private fun isCallerToShowEnabled(): Boolean {
        return sfwIKnoxContainerManager.isCallerToShowEnabled(myUserId).also {
            history.d(tag,
            "isCallerToShowEnabled - value[$it]",
            )
        }
    }

    /**
     * The context is unused. Enablement mirrors the container manager's flag, so if the state does
     * not change between calls, a checked switch is always also enabled.
     */
    override fun isEnabled(context: Context): Boolean = isEnabledWithManagerUtil()

    private fun isEnabledWithManagerUtil(): Boolean =
        isCallerToShowEnabled()

    /**
     * Resolved once on first use and then cached, so later calls reuse that user id;
     * UserHandleWrapper itself is fetched from Koin only at that first use.
     */
    private val myUserId: Int by lazy { get<UserHandleWrapper>().semGetMyUserId() }
}
