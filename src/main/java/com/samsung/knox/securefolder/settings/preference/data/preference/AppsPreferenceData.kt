/*
 * Describes the Apps entry of the settings list: a click opens the system Settings app's
 * ManageApplicationsActivity, and a click event is logged. The intent is built fresh on each
 * getEventAction call, starting from a Koin-supplied Intent. GlobalSettingsIntentUtil then edits
 * it in place for navigation up, a hidden search icon, the work profile key and the private
 * profile extra. Summary, colour, dot, enabled state, visibility and status logging all keep the
 * PreferenceData defaults.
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
import org.koin.core.qualifier.qualifier

class AppsPreferenceData : PreferenceData, KoinComponent {

    /**
     * Resolved lazily from Koin, so it is first looked up when an intent is built.
     */
    private val globalSettingsIntentUtil: GlobalSettingsIntentUtil by inject()

    override val key: String get() = "PREFERENCE_APPS"

    override fun getTitle(context: Context): String {
        return context.getString(R.string.apps)
    }

    /**
     * These overrides only forward to the PreferenceData defaults, so this entry adds no behaviour
     * for them.
     */
    override fun getSummary(context: Context) = super.getSummary(context)

    override val dotVisibility get() = super.dotVisibility

    override fun getSummaryColorResourceId(context: Context) =
        super.getSummaryColorResourceId(context)

    override fun isEnabled(context: Context) = super.isEnabled(context)

    override val isVisible get() = super.isVisible

    /**
     * Koin resolves the StartActivity-qualified EventAction and passes it a newly built intent, so
     * each call carries a separate Intent object.
     */
    override fun getEventAction(context: Context): EventAction {
        return get(qualifier(EventActionType.StartActivity)) { parametersOf(getIntent()) }
    }

    private fun getIntent() = getIntentForSecureFolder()

    /**
     * The Intent comes from Koin rather than a constructor call; setClassName makes it explicit,
     * so it only resolves if that activity exists in the com.android.settings package.
     */
    private fun getAppsIntent() = get<Intent>().apply {
        setClassName("com.android.settings", "com.android.settings.Settings\$ManageApplicationsActivity")
    }

    /**
     * The explicit target is set first, then each util call edits the same Intent in place before
     * it is returned.
     */
    private fun getIntentForSecureFolder() = getAppsIntent().apply {
        globalSettingsIntentUtil.enableNavigationUp(this)
        globalSettingsIntentUtil.disableSearchIconInActionBar(this)
        globalSettingsIntentUtil.setProfileKeyForWork(this)
        globalSettingsIntentUtil.setPrivateProfileExtra(this)
    }

    /**
     * Builds a new single-element list on every read, holding the click event.
     */
    override val eventSaLogging: List<SaLoggingEvent> get() =
        listOf(createPostEventActionEvent())

    override val statusSaLogging get() = super.statusSaLogging

    /**
     * Koin resolves an SA_EVENT-qualified SaLoggingEvent from these two string parameters, in this
     * order.
     */
    private fun createPostEventActionEvent(): SaLoggingEvent {
        return get(qualifier(SaLoggingEventType.SA_EVENT)) {
            parametersOf(
                "300",
                "SFE3006"
            )
        }
    }
}
