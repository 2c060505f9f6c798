/*
 * Supplies a settings switch backed by two sources: an integer setting read for the main user, and
 * a flag from the container manager for the current user. The switch is shown only on
 * voice-capable devices and is enabled when the container flag is on. It reads as checked only
 * when both sources agree. Each helper logs the value it read to the application history. The
 * event action and analytics events are resolved from the global Koin container, as in the other
 * switch data classes.
 */
package com.samsung.knox.securefolder.settings.preference.data.switchpreference

import android.content.Context

import org.koin.core.context.GlobalContext

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.TelephonyManagerHelper
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import com.samsung.knox.securefolder.common.reflection.knox.SettingsWrapper
import com.samsung.knox.securefolder.common.util.knox.SfwIKnoxContainerManager
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.settings.R
import com.samsung.knox.securefolder.settings.constant.EventActionType
import com.samsung.knox.securefolder.settings.constant.SaLoggingEventType
import com.samsung.knox.securefolder.settings.preference.event.EventAction
import com.samsung.knox.securefolder.settings.preference.event.SaLoggingEvent
import com.samsung.knox.securefolder.settings.preference.interfaces.SwitchPreferenceData

import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class ShowContactInfoSwitchPreferenceData : SwitchPreferenceData, KoinComponent {

    private val tag = "ShowContactInfoSwitchPreferenceData"

    /**
     * History resolved under the applicationHistory qualifier; every helper below writes the value
     * it read there under tag.
     */
    private val history : History by inject(named("applicationHistory"))

    private val telephonyManagerUtil : TelephonyManagerHelper by inject()
    private val sfwIKnoxContainerManager : SfwIKnoxContainerManager by inject()
    private val settingsWrapper : SettingsWrapper by inject()

    /**
     * Lazy, so each user id is looked up once on first use and then reused for the life of this
     * object; myUserId feeds the container flag, mainUserId the setting read.
     */
    private val myUserId by lazy { get<UserHandleWrapper>().semGetMyUserId() }
    private val mainUserId by lazy { get<UserManagerWrapper>().mainUserId }

    override val eventAction : EventAction
        get() = get(named(EventActionType.ShowContactInfoSwitchPreference))
    override val postEventActionEvents : List<SaLoggingEvent>
        get() = listOf(createPostEventActionEvent)
    override val postUpdatingEvents : List<SaLoggingEvent>
        get() = listOf(createPostUpdatingEvent)

    private val createPostEventActionEvent : SaLoggingEvent
        get() = get(named(SaLoggingEventType.SA_EVENT)) { // @formatter:off
            parametersOf(
                "350",
                "SFE3504"
            )
        } // @formatter:on

    /**
     * Building this event evaluates isChecked, which re-reads the setting and possibly the
     * container flag, logging each read.
     */
    private val createPostUpdatingEvent : SaLoggingEvent
        get() = get(named(SaLoggingEventType.SA_STATUS)) { // @formatter:off
            parametersOf(
                "SFS3501",
                isChecked
            )
        } // @formatter:on

    /**
     * All inject and get calls in this class resolve from the global Koin context, which must be
     * started before any of them run.
     */
    override fun getKoin() : Koin = GlobalContext.get()

    override fun getTitle(context : Context) : String =
        context.getString(R.string.show_contact_info)

    override fun getSummary(context : Context) : String =
        context.getString(R.string.show_contact_info_summary)

    override val isVisible : Boolean get() = isVoiceCapable()

    override fun isEnabled(context : Context) : Boolean = isEnabledWithManagerUtil()

    override val isChecked : Boolean get() = isCallerToShow()

    /**
     * Both conditions must hold, and && stops after the first: with the setting at 0 the result is
     * false and isCallerToShowEnabled is neither called nor logged; with the setting at 1 the
     * container flag decides.
     */
    private fun isCallerToShow() : Boolean =
        (getCallerIdToShowOnSettings() == 1) && isCallerToShowEnabled()

    /**
     * Reads the named integer for mainUserId with 0 passed as the default argument; only exactly 1
     * counts toward checked, so values like 2 or -1 also read as unchecked.
     */
    private fun getCallerIdToShowOnSettings() : Int =
        settingsWrapper.getIntForUser(
            "caller_id_to_show_Secure Folder",
            0,
            mainUserId,
            "system"
        ).also {
            history.d(tag, "getCallerIdToShowOnSettings - value[$it]")
        }

    /**
     * Queried for myUserId, which can differ from the mainUserId used by the setting read; also
     * logs the value and returns it unchanged.
     */
    private fun isCallerToShowEnabled() : Boolean =
        sfwIKnoxContainerManager.isCallerToShowEnabled(myUserId)
            .also { history.d(tag, "isCallerToShowEnabled - value[$it]") }

    /**
     * isEnabled and the second half of isChecked share this query, so a false container flag both
     * disables the switch and makes it read as unchecked.
     */
    private fun isEnabledWithManagerUtil() : Boolean = isCallerToShowEnabled()

    /**
     * Visibility depends only on the telephony helper's voice capability; also passes that value
     * through unchanged after logging it.
     */
    private fun isVoiceCapable() : Boolean =
        telephonyManagerUtil.isVoiceCapable().also {
            history.d(tag, "isVoiceCapable - value[$it]")
        }
}
