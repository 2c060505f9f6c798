/*
 * Supplies the Manage accounts row: its key, its title and an action that opens the system
 * Settings account dashboard. The launch intent is decorated by GlobalSettingsIntentUtil with
 * navigation, title, search-icon and profile extras before being pointed at an explicit component.
 * Only a post-action SA_EVENT logging event is defined here, with no post-updating events and no
 * enabled-state override.
 */
package com.samsung.knox.settings.securefolder.preference.data.preference

import android.content.Context
import android.content.Intent
import com.samsung.knox.settings.common.R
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

class ManageAccountsPreferenceData : PreferenceData, KoinComponent {
    private val globalSettingsIntentUtil: GlobalSettingsIntentUtil by inject()

    override fun getKey() = "PREFERENCE_MANAGE_ACCOUNTS"

    override fun getTitle(context: Context): String {
        return context.getString(R.string.manage_accounts)
    }

    override fun getEventAction(context: Context): EventAction {
        return get<EventAction>(named(EventActionType.StartActivity)) { parametersOf(getIntent(context)) }
    }

    /**
     * The extras are added first and the explicit component is set last. setClassName makes the
     * intent target the Settings app directly instead of being resolved by action.
     */
    private fun getIntent(context: Context): Intent {
        val intent = get<Intent>().apply {
            globalSettingsIntentUtil.enableNavigationUp((this))
            globalSettingsIntentUtil.setFragmentTitle(this, context.packageName, R.string.manage_accounts)
            globalSettingsIntentUtil.disableSearchIconInActionBar(this)
            globalSettingsIntentUtil.setProfileKeyForWork(this)
            globalSettingsIntentUtil.setPrivateProfileExtra(this)
            // The ${'$'} template produces a literal dollar sign, giving the nested-class name
            // Settings$AccountDashboardActivity that the component must match.
            setClassName("com.android.settings", "com.android.settings.Settings${'$'}AccountDashboardActivity")
        }
        return intent
    }

    override fun getPostEventActionEvents(): List<PostProcessingEvent> {
        return listOf(createPostEventActionEvent())
    }

    /**
     * The first value is the same "300" used by the lock type row; only the second value differs
     * between the two rows.
     */
    private fun createPostEventActionEvent(): PostProcessingEvent {
        return get<PostProcessingEvent>(named(SaLoggingEventType.SA_EVENT)) { parametersOf(
               "300",
                "3007"
        )}
    }
}
