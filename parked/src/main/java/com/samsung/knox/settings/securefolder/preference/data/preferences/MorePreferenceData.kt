/*
 * Supplies the more-settings row of the Secure Folder settings list: a fixed key, a localized
 * title, a two-part summary, an action that opens an explicitly named activity, and one analytics
 * event to run after it. Every getter resolves its objects from the Koin container on each read,
 * so repeated reads yield new intents and actions.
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

class MorePreferenceData : PreferenceData, KoinComponent {
    /**
     * Resolved once on first use; summary reads through it, while title asks the container for a
     * context again on each read.
     */
    private val context: Context by lazy { get() }

    override val key: String
        get() = "PREFERENCE_MORE_SETTINGS"

    override val title: String
        get() = get<Context>().getString(R.string.more_settings)

    override val summary: String
        get() = "${context.getString(R.string.data_usage)}${context.getString(R.string.comma)} ${context.getString(
            R.string.settings_uninstall)}"

    override val eventAction: EventAction
        get() = get(named(EventActionType.StartActivity)) {
            parametersOf(intent)
        }

    override val postEventActionEvents: List<PostProcessingEvent>
        get() = listOf(createPostEventActionEvent())

    // Logging event with screen id "300" and event id "3009"
    private fun createPostEventActionEvent(): PostProcessingEvent =
        get(named(SaLoggingEventType.SA_EVENT)) {
            parametersOf("300", "3009")
        }

    private val intent: Intent
        get() = get<Intent>().apply {
            setClassName("com.samsung.knox.securefolder", "com.samsung.knox.settings.securefolder.view.activity.MoreActivity")
        }
}
