/*
 * A settings entry whose click opens the platform Settings data usage summary activity, titled
 * with this app's data usage string. The intent comes from Koin, gets an explicit component, and
 * is then handed to globalSettingsIntentUtil three times. The same StartActivity and SA_EVENT flow
 * as the other entries is reused.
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
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class DataUsageSummaryPreferenceData : PreferenceData, KoinComponent{
    override val key: String
        get() = "PREFERENCE_DATA_USAGE_SUMMARY"

    override val title: String
        get() = context.getString(R.string.data_usage)

    private val context by inject<Context>()
    private val globalSettingsIntentUtil by inject<GlobalSettingsIntentUtil>()

    override fun getKoin(): Koin = GlobalContext.get()

    override val eventAction: EventAction
        get() = get(named(EventActionType.StartActivity)) { parametersOf(getIntent()) }

    override val postEventActionEvents: List<PostProcessingEvent>
        get() = listOf(
            createPostEventActionEvent()
        )

    // SA logging screen id and event id
    private fun createPostEventActionEvent(): PostProcessingEvent {
        // The screen id comes first, then the event id.
        return get(named(SaLoggingEventType.SA_EVENT)) { parametersOf("360", "3604") }
    }

    /**
     * A thin alias, so eventAction is independent of how the intent is built.
     */
    private fun getIntent(): Intent = getIntentForSecureFolder()

    private fun getIntentForSecureFolder(): Intent {
        return get<Intent>().apply {
            // The dollar sign is escaped because the target is a nested class, and a bare dollar
            // sign would start a string template.
            setClassName("com.android.settings", "com.android.settings.Settings\$DataUsageSummaryActivity")
            globalSettingsIntentUtil.enableNavigationUp(this)
            // This package's name goes with the resource id, since the id alone only has meaning
            // within this app's resources.
            globalSettingsIntentUtil.setFragmentTitle(this,context.packageName,R.string.data_usage)
            globalSettingsIntentUtil.disableSearchIconInActionBar(this)
        }
    }

}
