/*
 * Describes the user certificates settings entry, with a fixed key, title and summary. Its click
 * action is the StartActivity action from Koin. That action gets an intent whose action opens the
 * user credentials screen, and GlobalSettingsIntentUtil disables multi-pane layout on it. One
 * analytics event comes from the SA_EVENT definition.
 */
package com.samsung.knox.securefolder.settings.preference.data.preference

import android.content.Context
import android.content.Intent
import com.samsung.knox.securefolder.settings.R
import com.samsung.knox.securefolder.settings.constant.EventActionType
import com.samsung.knox.securefolder.settings.constant.SaLoggingEventType
import com.samsung.knox.securefolder.settings.preference.event.EventAction
import com.samsung.knox.securefolder.settings.preference.event.SaLoggingEvent
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceData
import com.samsung.knox.securefolder.settings.util.GlobalSettingsIntentUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class UserCertificatesPreferenceData : PreferenceData, KoinComponent {
    private val globalSettingsIntentUtil: GlobalSettingsIntentUtil by inject()

    override fun getTitle(context: Context): String = context.getString(R.string.user_certificates)

    override fun getSummary(context: Context): String = context.getString(R.string.view_user_certificates)

    override val key: String get() = "PREFERENCE_USER_CERTIFICATES"

    /**
     * Reads the intent getter on each call, so the action and the multi-pane setting are applied
     * again every time.
     */
    override fun getEventAction(context: Context): EventAction =
        getKoin().get(named(EventActionType.StartActivity)) {
            parametersOf(intent)
        }

    override val eventSaLogging: List<SaLoggingEvent> get() = listOf(createPostEventActionEvent())

    private fun createPostEventActionEvent(): SaLoggingEvent = getKoin().get(named(SaLoggingEventType.SA_EVENT)) {
        parametersOf("350", "SFE3502")
    }

    private val intent: Intent
        get() = getKoin().get<Intent>().apply {
            action = "com.android.settings.USER_CREDENTIALS"
            globalSettingsIntentUtil.disableMultiPaneLayout(this)
        }
}
