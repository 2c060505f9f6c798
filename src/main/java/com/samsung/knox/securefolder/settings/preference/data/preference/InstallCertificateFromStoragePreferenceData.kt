/*
 * Builds a settings entry that, when chosen, opens the platform Settings screen for installing
 * certificates from device storage through a StartActivity event action. getEventAction asks Koin
 * for an Intent, points it at that Settings activity and turns off multi-pane layout, then passes
 * the intent as the action's parameter. Reading eventSaLogging builds a one-element list holding
 * an SA_EVENT. Unlike the other two entries here, this one also provides a summary string.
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
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class InstallCertificateFromStoragePreferenceData : PreferenceData, KoinComponent {

    /**
     * Used only to turn off multi-pane layout on the launch intent.
     */
    private val globalSettingsIntentUtil by inject<GlobalSettingsIntentUtil>()

    override val key: String
        get() = "PREFERENCE_INSTALL_FROM_DEVICE_STORAGE"

    /**
     * A getter rather than a stored list, so a new list and a new event lookup happen on every
     * read.
     */
    override val eventSaLogging: List<SaLoggingEvent>
        get() = listOf(createPostEventActionEvent())

    private fun getIntent(): Intent {
        return get<Intent>().apply {
            // The dollar sign is escaped because the nested activity class name needs a literal $,
            // which would otherwise start a Kotlin string template.
            setClassName("com.android.settings", "com.android.settings.Settings\$InstallCertificateFromStorageActivity")

            globalSettingsIntentUtil.disableMultiPaneLayout(this)
        }
    }

    override fun getTitle(context: Context): String = context.getString(R.string.install_from_device_storage)

    override fun getSummary(context: Context): String = context.getString(R.string.install_certificates_from_storage)

    override fun getEventAction(context: Context): EventAction = get<EventAction>(named(EventActionType.StartActivity)) {
        parametersOf(getIntent())
    }

    /**
     * The two strings go positionally into the SA_EVENT definition, so their order must match what
     * that definition expects.
     */
    private fun createPostEventActionEvent(): SaLoggingEvent = get<SaLoggingEvent>(named(SaLoggingEventType.SA_EVENT)) {
        parametersOf("350", "SFE3503")
    }
}
