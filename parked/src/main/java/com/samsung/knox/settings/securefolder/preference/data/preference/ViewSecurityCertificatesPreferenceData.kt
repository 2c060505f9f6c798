/*
 * Supplies a settings entry that starts the platform Settings activity for trusted credentials by
 * naming its package and class explicitly, with title and summary from string resources. Clicks go
 * to the Koin action registered under StartActivity, which receives the intent built here. A
 * single logging event resolved under SA_EVENT follows the click. The flow matches the
 * user-certificates entry, except that this intent targets a fixed component instead of an action.
 */
package com.samsung.knox.settings.securefolder.preference.data.preference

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
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class ViewSecurityCertificatesPreferenceData : PreferenceData, KoinComponent {

    /**
     * The package name and the class name must name the same app, or setClassName points at a
     * component that cannot be resolved.
     */
    private companion object {
        const val SETTINGS_PACKAGE_NAME = "com.android.settings"
        /**
         * The escaped dollar sign keeps Kotlin from reading a string template, so the literal
         * binary name of the nested activity class reaches the intent.
         */
        const val SETTINGS_ACTIVITY_CLASS_NAME = "com.android.settings.Settings" +
                "\$TrustedCredentialsSettingsActivity"
    }

    /**
     * The helper is lazily resolved once per instance and reused for every intent this entry
     * builds.
     */
    private val globalSettingsIntentUtil: GlobalSettingsIntentUtil by lazy { get() }

    override fun getKey(): String = "PREFERENCE_VIEW_SECURITY_CERTIFICATES"

    override fun getEventAction(context: Context): EventAction {
        return get(named(EventActionType.StartActivity)) { parametersOf(getIntent()) }
    }

    override fun getTitle(context: Context): String {
        return context.getString(R.string.security_certificates)
    }

    override fun getSummary(context: Context): String {
        return context.getString(R.string.display_trusted_ca_certificates)
    }

    override fun getPostEventActionEvents(): List<PostProcessingEvent> {
        return listOf(
            createPostEventActionEvent()
        )
    }

    /**
     * Only the second string differs from the user-certificates entry, so the two clicks are
     * logged separately under the same first value.
     */
    private fun createPostEventActionEvent(): PostProcessingEvent = get(named(SaLoggingEventType.SA_EVENT)) {
        parametersOf("312", "3307")
    }

    /**
     * getEventAction reaches getIntent, and getIntent only forwards to the builder below.
     */
    private fun getIntent(): Intent {
        return getViewSecurityCertificatesIntent()
    }

    /**
     * setClassName makes the intent explicit, and the helper then adjusts the layout on that same
     * Intent before apply returns it.
     */
    private fun getViewSecurityCertificatesIntent(): Intent {
        return get<Intent>().apply {
            setClassName(
                SETTINGS_PACKAGE_NAME,
                SETTINGS_ACTIVITY_CLASS_NAME
            )
            globalSettingsIntentUtil.disableMultiPaneLayout(this)
        }
    }
}
