/*
 * Describes the data-usage row in the secure folder settings screen. A tap resolves a
 * StartActivity EventAction from Koin and passes it a fresh Intent aimed at the system Settings
 * data usage activity. After that action, one SA logging event follows. The summary, colour, dot,
 * enabled, visible and post-updating members only delegate to the PreferenceData defaults.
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
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class DataUsageSummaryPreferenceData : PreferenceData, KoinComponent {

    /**
     * Injected lazily, so it is resolved from Koin on the first intent build rather than at
     * construction.
     */
    private val globalSettingsIntentUtil by inject<GlobalSettingsIntentUtil>()

    override val key: String
        get() = "PREFERENCE_DATA_USAGE_SUMMARY"

    override fun getTitle(context: Context): String {
        return context.getString(R.string.data_usage)
    }

    override fun getSummary(context: Context): String? {
        return super.getSummary(context)
    }

    override fun getSummaryColorResourceId(context: Context): Int {
        return super.getSummaryColorResourceId(context)
    }

    override fun getDotVisibility(): Boolean {
        return super.getDotVisibility()
    }

    override fun getEventAction(context: Context): EventAction {
        // getIntent runs inside the parameter lambda, so every call builds a new Intent instead of
        // reusing one.
        return get(named(EventActionType.StartActivity)) { parametersOf(getIntent(context)) }
    }

    override fun isEnabled(context: Context): Boolean {
        return super.isEnabled(context)
    }

    override fun isVisible(): Boolean {
        return super.isVisible()
    }

    private fun getIntent(context: Context): Intent {
        return getIntentForSecureFolder(context)
    }

    /**
     * The Intent comes from Koin and is then configured in place; the intent@ label lets the inner
     * block refer to that Intent while the util is the innermost receiver.
     */
    private fun getIntentForSecureFolder(context: Context): Intent =
        get<Intent>().apply intent@{
            globalSettingsIntentUtil.apply {
                // The explicit package and class name target the system Settings activity directly
                // rather than relying on intent resolution.
                setClassName("com.android.settings", "com.android.settings.Settings\$DataUsageSummaryActivity")
                enableNavigationUp(this@intent)
                // The title is passed as the caller's package name plus a string resource id, so
                // the target screen can look the title up in this app's resources.
                setFragmentTitle(this@intent, context.packageName, R.string.data_usage)
                disableSearchIconInActionBar(this@intent)
            }
        }

    override fun getPostEventActionEvents(): List<PostProcessingEvent> {
        return listOf(createPostEventActionEvent())
    }

    /**
     * The event is resolved under the SA_EVENT qualifier with two fixed string parameters; the
     * front-screen row uses the same first value but a different second one.
     */
    private fun createPostEventActionEvent() = get<PostProcessingEvent>(named(SaLoggingEventType.SA_EVENT)) { parametersOf("360", "3604") }

    override fun getPostUpdatingEvents(): List<PostProcessingEvent> {
        return super.getPostUpdatingEvents()
    }
}
