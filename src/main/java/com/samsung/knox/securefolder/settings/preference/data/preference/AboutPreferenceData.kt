/*
 * Describes the About entry of the settings screen: a fixed key, a title resource and a badge dot
 * driven by VersionUpdatePreferenceHelper. Selecting it asks Koin for the StartActivity
 * EventAction, passing an explicit Intent aimed at AboutActivity, and eventSaLogging supplies one
 * analytics event built through the SA_EVENT Koin definition.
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
import com.samsung.knox.securefolder.settings.util.VersionUpdatePreferenceHelper

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class AboutPreferenceData : PreferenceData, KoinComponent {
    private val versionUpdatePreferenceHelper: VersionUpdatePreferenceHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get() }

    override val key get() = "PREFERENCE_ABOUT_SECURE_FOLDER"
    override fun getTitle(context: Context): String = context.getString(R.string.about_secure_folder)
    /**
     * Queried on every read, so the dot follows the helper's current isBadgeVisible value.
     */
    override val dotVisibility: Boolean get() = versionUpdatePreferenceHelper.isBadgeVisible
    /**
     * The parameter lambda reads the intent property when Koin resolves the definition, so the
     * Intent is assembled per call.
     */
    override fun getEventAction(context: Context): EventAction = get(
        qualifier = named(EventActionType.StartActivity)
    ) { parametersOf(intent) }

    override val eventSaLogging: List<SaLoggingEvent> get() {
        return listOf(
            createPostEventActionEvent()
        )
    }

    private fun createPostEventActionEvent(): SaLoggingEvent {
        // The two strings are passed unchanged as parameters to the SA_EVENT definition.
        return get(named(SaLoggingEventType.SA_EVENT)) { parametersOf("300", "SFE3013") }
    }

    private val intent: Intent
        get() {
            val intent: Intent = get()
            // Naming both package and class makes this an explicit Intent, so it targets
            // AboutActivity directly instead of going through intent-filter resolution.
            intent.setClassName(
                "com.samsung.knox.securefolder",
                "com.samsung.knox.securefolder.settings.view.activity.AboutActivity"
            )
            return intent
        }
}
