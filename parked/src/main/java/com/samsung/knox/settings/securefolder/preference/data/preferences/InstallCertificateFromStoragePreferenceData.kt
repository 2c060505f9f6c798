/*
 * Adds a settings entry that opens the system Settings screen for installing certificates from
 * device storage. A computed property builds the Intent on each read: it takes an Intent from
 * Koin, sets an explicit Settings component, then passes it to GlobalSettingsIntentUtil to disable
 * multi-pane layout. The StartActivity action gets that Intent as a Koin parameter. After the
 * action, an SA_EVENT logging event with two fixed codes follows.
 */
package com.samsung.knox.settings.securefolder.preference.data.preferences

import android.content.Context
import android.content.Intent
import com.samsung.knox.settings.common.constant.EventActionType
import com.samsung.knox.settings.common.preference.event.EventAction
import com.samsung.knox.settings.common.preference.event.PostProcessingEvent
import com.samsung.knox.settings.common.preference.interfaces.PreferenceData
import com.samsung.knox.settings.common.util.GlobalSettingsIntentUtil
import com.samsung.knox.settings.securefolder.R
import com.samsung.knox.settings.securefolder.constant.SaLoggingEventType
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class InstallCertificateFromStoragePreferenceData: PreferenceData, KoinComponent {

    private val globalSettingsIntentUtil: GlobalSettingsIntentUtil by inject()

    /**
     * Rebuilt on every read, not stored. Each read takes whatever Intent Koin returns and sets its
     * target and layout again.
     */
    private val intent: Intent
        get() = get<Intent>().apply {
            // The \$ escape keeps Kotlin from reading the nested-class separator as a string
            // template.
            setClassName(
                "com.android.settings",
                "com.android.settings.Settings\$InstallCertificateFromStorageActivity"
            )
            // Runs after the target is set, on the same Intent that StartActivity will receive.
            globalSettingsIntentUtil.disableMultiPaneLayout(this)
        }

    override fun getEventAction(): EventAction {
        // The intent getter runs inside the parameters lambda, so the Intent is built only when
        // Koin creates the action.
        return get(named(EventActionType.StartActivity)) {
            parametersOf(intent)
        }
    }

    override fun getPostEventActionEvents(): List<PostProcessingEvent> {
        return listOf(
            createPostEventActionEvent()
        )
    }

    override fun getKey(): String {
        return "PREFERENCE_INSTALL_FROM_DEVICE_STORAGE"
    }

    override fun getTitle(): String {
        // Context comes from Koin on each call instead of an injected field; the summary below
        // does the same.
        return get<Context>().getString(R.string.install_from_device_storage)
    }

    override fun getSummary(): String {
        return get<Context>().getString(R.string.install_certificates_from_storage)
    }

    private fun createPostEventActionEvent(): PostProcessingEvent {
        return get(
            named(SaLoggingEventType.SA_EVENT),
            parameters = { parametersOf("312", "3309") })
    }

}
