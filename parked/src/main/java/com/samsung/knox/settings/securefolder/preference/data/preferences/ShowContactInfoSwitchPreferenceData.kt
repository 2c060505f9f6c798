/*
 * Backs the Secure Folder "show contact info" switch. It is visible only when telephony reports
 * the device as voice capable. It is checked only when the "caller_id_to_show_Secure Folder"
 * system setting equals 1 and the container manager reports caller-to-show enabled for the current
 * user. It is enabled whenever that manager check alone passes. Every read is logged to the
 * application history. Each access to the post-processing lists resolves a new single event
 * through getKoin().
 */
package com.samsung.knox.settings.securefolder.preference.data.preferences

import android.content.Context

import bb.b0_2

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

import dc.a_2

internal class ShowContactInfoSwitchPreferenceData : SwitchPreferenceData, a_2 {
    private val tag = "ShowContactInfoSwitchPreferenceData"

    private val context: Context by inject()
    private val history: History by inject(b0_2.N("applicationHistory"))
    private val telephonyManagerUtil: TelephonyManagerUtil by inject()
    private val sfwIKnoxContainerManager: SfwIKnoxContainerManager by inject()
    private val settingsWrapper: SettingsWrapper by inject()

    /**
     * Resolved once on first use, so every later manager query reuses the same user id.
     */
    private val myUserId: Int by lazy { getKoin().get<UserHandleWrapper>().semGetMyUserId() }

    /**
     * A new list and a newly resolved event are built on every read of this property.
     */
    override val postEventActionEvents: List<PostProcessingEvent>
        get() = listOf(createPostEventActionEvent())

    override val postUpdatingEvents: List<PostProcessingEvent>
        get() = listOf(createPostUpdatingEvent())

    override val title: String
        get() = context.getString(R.string.show_contact_info)

    override val summary: String
        get() = context.getString(R.string.show_contact_info_summary)

    override val isVisible: Boolean
        get() = isVoiceCapable()

    /**
     * Recomputed on each read, so it re-queries the setting and the manager and logs both every
     * time.
     */
    override val isChecked: Boolean
        get() = isCallerToShow()

    /**
     * Shares isCallerToShowEnabled with isChecked, so when the manager check fails the switch is
     * both disabled and unchecked.
     */
    override val isEnabled: Boolean
        get() = isEnabledWithManagerUtil()

    override val eventAction: EventAction
        get() = getKoin().get(b0_2.M(EventActionType.ShowContactInfoSwitchPreference))

    private fun createPostEventActionEvent(): PostProcessingEvent = getKoin().get(
        b0_2.M(
            SaLoggingEventType.SA_EVENT
        )
    ) { b0_2.R("312", "3303") }

    private fun createPostUpdatingEvent(): PostProcessingEvent =
        getKoin().get(b0_2.M(SaLoggingEventType.SA_STATUS)) {
            // isChecked is read inside the lambda, so the reported status reflects state when the
            // lambda runs, not when this method is called.
            b0_2.R(
                "3303",
                isChecked
            )
        }

    /**
     * The arguments are fixed literals and do not use myUserId, so the same entry is read
     * whichever user is running.
     */
    private fun getCallerIdToShowOnSettings(): Int = settingsWrapper.getIntForUser(
        "caller_id_to_show_Secure Folder", 0, 0, "system"
    ).also {
        history.d(tag, "getCallerIdToShowOnSettings - value[$it]")
    }

    /**
     * The && short-circuits: a setting value of 0 returns false without querying or logging the
     * manager. Only setting 1 plus an enabled manager yields true.
     */
    private fun isCallerToShow(): Boolean =
        getCallerIdToShowOnSettings() == 1
                && isCallerToShowEnabled()

    private fun isCallerToShowEnabled(): Boolean =
        sfwIKnoxContainerManager.isCallerToShowEnabled(myUserId).also {
            history.d(tag, "isCallerToShowEnabled - value[$it]")
        }

    private fun isEnabledWithManagerUtil(): Boolean = isCallerToShowEnabled()

    /**
     * The result is only logged and returned, so visibility tracks telephony state on every read.
     */
    private fun isVoiceCapable(): Boolean = telephonyManagerUtil.isVoiceCapable().also {
        history.d(tag, "isVoiceCapable - value[$it]")
    }

}
