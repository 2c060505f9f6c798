/*
 * Supplies the other-security-settings row of the Secure Folder settings list with a fixed key and
 * a localized title and summary taken from one lazily resolved context. Its action starts an
 * activity through the container's StartActivity action and is followed by one analytics event;
 * unlike the sibling rows, the intent's target package comes from that context rather than a
 * literal.
 */
package com.samsung.knox.settings.securefolder.preference.data.preferences

import android.content.Context
import android.content.Intent

import bb.named
import bb.parametersOf

import com.samsung.knox.settings.common.constant.EventActionType
import com.samsung.knox.settings.common.preference.event.EventAction
import com.samsung.knox.settings.common.preference.event.PostProcessingEvent
import com.samsung.knox.settings.common.preference.interfaces.PreferenceData
import com.samsung.knox.settings.securefolder.R
import com.samsung.knox.settings.securefolder.constant.SaLoggingEventType

import dc.KoinComponent
import dc.get

class OtherSecuritySettingPreferenceData : PreferenceData, KoinComponent {

    override val key: String
        get() = "PREFERENCE_OTHER_SECURITY_SETTINGS"

    override val title: String
        get() = context.getString(R.string.other_security_settings)


    override val summary: String
        get() = context.getString(R.string.other_security_settings_summary)


    override val eventAction: EventAction
        get() = get(named(EventActionType.StartActivity)) {
            parametersOf(intent)
        }

    override val postEventActionEvents: List<PostProcessingEvent>
        get() = listOf(createPostEventActionEvent())

    /**
     * Declared after the getters that read it, which works because the lazy value is only resolved
     * on first access, after construction.
     */
    private val context: Context by lazy { get() }

    // Logging event with screen id "300" and event id "3011"
    private fun createPostEventActionEvent(): PostProcessingEvent =
        get(named(SaLoggingEventType.SA_EVENT)) {
            parametersOf("300", "3011")
        }

    private val intent: Intent
        get() = get<Intent>().apply {
            setClassName(context, "com.samsung.knox.settings.securefolder.view.activity.OtherSecurityActivity")
        }

    companion object
}
