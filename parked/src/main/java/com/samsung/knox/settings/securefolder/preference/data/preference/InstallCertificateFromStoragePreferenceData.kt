/*
 * Describes a Settings entry that launches the system screen for installing certificates from
 * device storage. The intent getter asks Koin for an Intent, points it at
 * InstallCertificateFromStorageActivity in the Settings package, and turns off multi-pane layout.
 * getEventAction hands that intent to the StartActivity event action. After the action runs,
 * getPostEventActionEvents supplies a single SA_EVENT logging event. The title and summary are
 * fixed string resources with no version or mode checks.
 */
package com.samsung.knox.settings.securefolder.preference.data.preference

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

import android.content.Context
import android.content.Intent

import com.samsung.knox.settings.common.constant.EventActionType
import com.samsung.knox.settings.common.preference.event.EventAction
import com.samsung.knox.settings.common.preference.event.PostProcessingEvent
import com.samsung.knox.settings.common.preference.interfaces.PreferenceData
import com.samsung.knox.settings.common.util.GlobalSettingsIntentUtil
import com.samsung.knox.settings.securefolder.R
import com.samsung.knox.settings.securefolder.constant.SaLoggingEventType

class InstallCertificateFromStoragePreferenceData : PreferenceData, KoinComponent {
    private val globalSettingsIntentUtil by inject<GlobalSettingsIntentUtil>()

    /**
     * This getter is rebuilt on each read, so every getEventAction call resolves an Intent from
     * Koin and reapplies the class name and the multi-pane flag.
     */
    private val intent: Intent
        get() {
            val intent = get<Intent>()

            intent.setClassName("com.android.settings", "com.android.settings.Settings\$InstallCertificateFromStorageActivity")
            globalSettingsIntentUtil.disableMultiPaneLayout(intent)

            return intent
        }

    override fun getEventAction(context: Context): EventAction =
        get<EventAction>(named(EventActionType.StartActivity)) { parametersOf(intent) }

    override fun getKey(): String = "PREFERENCE_INSTALL_FROM_DEVICE_STORAGE"

    override fun getPostEventActionEvents(): List<PostProcessingEvent> = listOf(createPostEventActionEvent())

    override fun getSummary(context: Context): String = context.getString(R.string.install_certificates_from_storage)

    override fun getTitle(context: Context): String = context.getString(R.string.install_from_device_storage)


    /**
     * Both codes go as Koin parameters to the SA_EVENT-qualified PostProcessingEvent definition,
     * and the result becomes the only entry in the post-action list.
     */
    private fun createPostEventActionEvent(): PostProcessingEvent {
        return get<PostProcessingEvent>(named(SaLoggingEventType.SA_EVENT)) { parametersOf("312", "3309") }
    }
}
