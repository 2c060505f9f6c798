/*
 * Describes the About Secure Folder entry with a fixed key, a localized title, a tap action and a
 * badge dot. The title, the tap action and the logging event are fetched from Koin on every
 * property read, so nothing is kept between reads. The tap action is the StartActivity EventAction
 * built around an intent that names AboutActivity. postEventActionEvents supplies one SA_EVENT
 * logging event carrying two string codes.
 */
package com.samsung.knox.settings.securefolder.preference.data.preferences

import android.content.Context
import android.content.Intent
import com.samsung.knox.securefolder.common.util.VersionUpdatePreferenceHelper
import com.samsung.knox.settings.common.constant.EventActionType
import com.samsung.knox.settings.common.preference.event.EventAction
import com.samsung.knox.settings.common.preference.event.PostProcessingEvent
import com.samsung.knox.settings.common.preference.interfaces.PreferenceData
import com.samsung.knox.settings.securefolder.R
import com.samsung.knox.settings.securefolder.constant.SaLoggingEventType
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

/**
 * Data model for the "About Secure Folder" preference.
 */
internal class AboutPreferenceData: PreferenceData, KoinComponent {

    /**
     * Lazily injected and shared by every read of dotVisibility.
     */
    private val versionUpdatePreferenceHelper by inject<VersionUpdatePreferenceHelper>()

    override val key: String
        get() = "PREFERENCE_ABOUT_SECURE_FOLDER"

    /**
     * Asks Koin for the Context on each read, so the string follows the current locale and
     * resources.
     */
    override val title: String
        get() = getKoin().get<Context>().getString(R.string.about_secure_folder)

    /**
     * The qualifier picks the StartActivity binding, and the intent is handed over as its
     * construction parameter, so a new action and a new intent are built on every read.
     */
    override val eventAction: EventAction
        get() = getKoin().get<EventAction>(named(EventActionType.StartActivity)) {
            parametersOf(getIntent())
        }

    /**
     * The dot appears only while the helper reports the badge as visible, and the value is
     * re-evaluated on each read.
     */
    override val dotVisibility: Boolean
        get() = versionUpdatePreferenceHelper.isBadgeVisible()

    override val postEventActionEvents: List<PostProcessingEvent>
        get() = listOf(createPostEventActionEvent())

    /**
     * Create post event action event.
     *
     * @return post event action event to be triggered
     */
    private fun createPostEventActionEvent(): PostProcessingEvent {
        // The two codes are passed, in this order, as parameters to the PostProcessingEvent bound
        // under SA_EVENT.
        return getKoin().get<PostProcessingEvent>(named(SaLoggingEventType.SA_EVENT)) {
            parametersOf(
                "300",
                "3010"
            )
        }
    }

    /**
     * Create intent to launch the AboutActivity.
     *
     * @return intent for AboutActivity
     */
    private fun getIntent(): Intent = getKoin().get<Intent>().apply {
        // Sets an explicit component by package and class name, so the launch goes to this one
        // activity and skips intent resolution.
        setClassName(
            "com.samsung.knox.securefolder",
            "com.samsung.knox.settings.securefolder.view.activity.AboutActivity",
        )
    }

}
