/*
 * Describes the entry that opens the system Settings account dashboard, titled with the
 * manage-accounts string. Each read of eventAction builds a new launch intent and passes it as a
 * parameter to the StartActivity action resolved from Koin. The post-action list logs the tap
 * through the SA_EVENT logging event.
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
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class ManageAccountsPreferenceData : PreferenceData, KoinComponent {
    override val key: String
        get() = KEY

    override val title: String
        get() = getKoin().get<Context>().getString(R.string.manage_accounts)

    override val eventAction: EventAction
        get() = getKoin().get(named(EventActionType.StartActivity)) { parametersOf(getIntent()) }

    override val postEventActionEvents: List<PostProcessingEvent>
        get() = listOf(createPostEventActionEvent())

    private val globalSettingsIntentUtil: GlobalSettingsIntentUtil by inject()
    private val context: Context by inject()

    companion object {
        private const val KEY = "PREFERENCE_MANAGE_ACCOUNTS"
    }

    private fun getIntent() : Intent {
        val intent = getKoin().get<Intent>()
        // Configures the intent before its target is set: up navigation, a fragment title taken
        // from this package's string resource, no search icon in the action bar, and the
        // work-profile key.
        globalSettingsIntentUtil.apply {
            enableNavigationUp(intent)
            setFragmentTitle(intent, context.packageName, R.string.manage_accounts)
            disableSearchIconInActionBar(intent)
            setProfileKeyForWork(intent)
        }
        // The explicit class name sends the intent straight to the Settings app's account
        // dashboard. It replaces any component the injected intent already carried.
        intent.setClassName(
            "com.android.settings",
            "com.android.settings.Settings\$AccountDashboardActivity"
        )
        return intent
    }

    private fun createPostEventActionEvent(): PostProcessingEvent {
        // Uses the same first identifier as the pattern switch's event, but its own second
        // identifier.
        return getKoin().get(named(SaLoggingEventType.SA_EVENT)) {
            parametersOf("300", "3007")
        }
    }
}
