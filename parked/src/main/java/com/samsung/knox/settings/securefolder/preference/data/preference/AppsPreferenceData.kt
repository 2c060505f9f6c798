/*
 * Describes the apps entry, which opens the system Settings app list with profile extras attached.
 * A click resolves a StartActivity EventAction from Koin and hands it an intent built in two
 * stages. First, appsIntent takes an Intent from Koin and points it at the Settings activity. Then
 * getIntentForSecureFolder adds up-navigation, hides the search icon and sets the work profile key
 * and private profile extra through GlobalSettingsIntentUtil. Both properties are computed, so
 * each read rebuilds the intent from the start, and one SA_EVENT logging event follows the action.
 */
package com.samsung.knox.settings.securefolder.preference.data.preference

import android.content.Context
import android.content.Intent
import com.samsung.knox.settings.common.constant.EventActionType
import com.samsung.knox.settings.common.preference.event.EventAction
import com.samsung.knox.settings.common.preference.event.PostProcessingEvent
import com.samsung.knox.settings.common.preference.interfaces.PreferenceData
import com.samsung.knox.settings.common.util.GlobalSettingsIntentUtil
import com.samsung.knox.settings.securefolder.constant.SaLoggingEventType
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class AppsPreferenceData : PreferenceData, KoinComponent {

    private val globalSettingsIntentUtil by inject<GlobalSettingsIntentUtil>()

    private fun createPostEventActionEvent(): PostProcessingEvent {
        return get<PostProcessingEvent>(named(SaLoggingEventType.SA_EVENT)) {
            parametersOf("300", "3006")
        }
    }

    /**
     * Only the component is set here; navigation, search icon and profile extras are added in
     * getIntentForSecureFolder.
     */
    private val appsIntent: Intent
        get() = get<Intent>().apply {
            setClassName("com.android.settings", INTENT_CLASS_NAME)
        }

    /**
     * Going through this getter means getEventAction gets the fully configured intent, not the
     * bare appsIntent.
     */
    private val intent: Intent
        get() = getIntentForSecureFolder()

    private fun getIntentForSecureFolder(): Intent {
        // appsIntent is read once here, so all four util calls change the same instance, which
        // apply then returns.
        return appsIntent.apply {
            globalSettingsIntentUtil.enableNavigationUp(this)
            globalSettingsIntentUtil.disableSearchIconInActionBar(this)
            globalSettingsIntentUtil.setProfileKeyForWork(this)
            globalSettingsIntentUtil.setPrivateProfileExtra(this)
        }
    }

    override fun getKey(): String = "PREFERENCE_APPS"

    override fun getTitle(context: Context): String = context.getString(
        com.samsung.knox.settings.securefolder.R.string.apps
    )

    override fun getEventAction(context: Context): EventAction =
        get<EventAction>(named(EventActionType.StartActivity)) {
            // intent is read inside the parameter lambda, so the extras are applied when the
            // action is resolved.
            parametersOf(intent)
        }

    override fun getPostEventActionEvents(): List<PostProcessingEvent> = listOf(
        createPostEventActionEvent()
    )

    companion object {
        // The $ is escaped so Kotlin keeps it literal in the nested activity class name.
        private const val INTENT_CLASS_NAME =
                "com.android.settings.Settings\$ManageApplicationsActivity"
    }
}
