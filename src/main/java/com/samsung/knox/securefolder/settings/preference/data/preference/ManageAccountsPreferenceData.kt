/*
 * Supplies the manage-accounts settings entry: a fixed title, a tap action that opens the account
 * dashboard activity of the system Settings app, and one analytics event for taps. The class is
 * not abstract, so every PreferenceData member it leaves out, such as the summary, enabled state
 * and status logging, must have an implementation in PreferenceData.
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

class ManageAccountsPreferenceData : PreferenceData, KoinComponent {

    private val globalSettingsIntentUtil: GlobalSettingsIntentUtil by inject()

    override val key: String get() = "PREFERENCE_MANAGE_ACCOUNTS"

    override fun getTitle(context: Context): String = context.getString(R.string.manage_accounts)

    /**
     * The StartActivity-qualified action receives the intent built by getIntent as its parameter.
     */
    override fun getEventAction(context: Context): EventAction {
        return get(named(EventActionType.StartActivity)) { parametersOf(getIntent(context)) }
    }

    override val eventSaLogging: List<SaLoggingEvent> get() = listOf(createSaLoggingEvent())

    /**
     * The two fixed strings are passed to the SA_EVENT factory as its parameters.
     */
    private fun createSaLoggingEvent(): SaLoggingEvent {
        return get(named(SaLoggingEventType.SA_EVENT)) {
            parametersOf(
                "300",
                "SFE3007"
            )
        }
    }

    /**
     * The GlobalSettingsIntentUtil calls add the navigation, title, search-icon and profile
     * settings to the intent. setClassName then makes it an explicit intent for the Settings
     * package. The escaped dollar names the nested AccountDashboardActivity class, so it is not
     * read as a string template.
     */
    private fun getIntent(context: Context): Intent = get<Intent>().apply {
        globalSettingsIntentUtil.enableNavigationUp(this)
        globalSettingsIntentUtil.setFragmentTitle(this, context.packageName, R.string.manage_accounts)
        globalSettingsIntentUtil.disableSearchIconInActionBar(this)
        globalSettingsIntentUtil.setProfileKeyForWork(this)
        globalSettingsIntentUtil.setPrivateProfileExtra(this)
        setClassName(
            "com.android.settings",
            "com.android.settings.Settings\$AccountDashboardActivity"
        )
    }
}
