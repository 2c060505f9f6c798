/*
 * Describes a settings entry whose tap opens the platform Settings app's trusted credentials
 * screen. Title and summary come from string resources. The tap action and the analytics event are
 * both resolved from the global Koin container by qualifier. Each call to getEventAction builds a
 * new launch intent through the intent getter, which points it at a fixed activity and then passes
 * it to GlobalSettingsIntentUtil to turn off the multi-pane layout. Koin must already be started
 * before the event, logging or intent members are used.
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
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class ViewSecurityCertificatesPreferenceData : PreferenceData, KoinComponent {
    override val key: String = "PREFERENCE_VIEW_SECURITY_CERTIFICATES"

    override fun getTitle(context: Context): String =
        context.getString(R.string.security_certificates)

    override fun getSummary(context: Context): String =
        context.getString(R.string.display_trusted_ca_certificates)

    override fun getEventAction(context: Context): EventAction =
        getKoin().get(named(EventActionType.StartActivity)) { parametersOf(intent) }

    /**
     * This is a getter, so every read resolves a new one-element event list from Koin.
     */
    override val eventSaLogging: List<SaLoggingEvent> get() = listOf(createPostEventActionEvent())

    override fun getKoin(): Koin {
        return GlobalContext.get()
    }

    private fun createPostEventActionEvent(): SaLoggingEvent =
            getKoin().get(named(SaLoggingEventType.SA_EVENT)) {
              parametersOf(
                "350",
                "SFE3501",
              )
            }

    /**
     * Resolved from Koin once on first use and then reused.
     */
    private val globalSettingsIntentUtil: GlobalSettingsIntentUtil by lazy {
        getKoin().get<GlobalSettingsIntentUtil>()
    }

    private val intent: Intent
        get() = getViewSecurityCertificatesIntent()

    private fun getViewSecurityCertificatesIntent(): Intent {
        val intent = getKoin().get<Intent>().apply {
          // The dollar sign is escaped so the string holds the nested class name
          // Settings$TrustedCredentialsSettingsActivity inside the com.android.settings package.
          setClassName("com.android.settings", "com.android.settings.Settings\$TrustedCredentialsSettingsActivity")
        }
        globalSettingsIntentUtil.disableMultiPaneLayout(intent)
        return intent
    }
}
