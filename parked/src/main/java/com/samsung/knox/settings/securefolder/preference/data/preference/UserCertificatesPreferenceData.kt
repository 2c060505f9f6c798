/*
 * Supplies a settings entry that, when chosen, starts an activity through an intent identified
 * only by an action string, with its title and summary read from string resources. getEventAction
 * asks Koin for the action registered under the StartActivity qualifier and hands it the intent
 * from getIntent. getPostEventActionEvents adds one logging event resolved under the SA_EVENT
 * qualifier.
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

class UserCertificatesPreferenceData : PreferenceData, KoinComponent {

    /**
     * Resolved from Koin on first use and then kept, so every later intent built by this instance
     * goes through the same helper.
     */
    private val globalSettingsIntentUtil: GlobalSettingsIntentUtil by lazy { get() }

    /**
     * This key identifies the entry and has to stay unique among the keys of the other
     * PreferenceData implementations.
     */
    override fun getKey(): String = "PREFERENCE_USER_CERTIFICATES"

    override fun getEventAction(context: Context): EventAction {
        return get(named(EventActionType.StartActivity)) { parametersOf(getIntent()) }
    }

    override fun getTitle(context: Context): String {
        return context.getString(R.string.user_certificates)
    }

    override fun getSummary(context: Context): String {
        return context.getString(R.string.view_user_certificates)
    }

    override fun getPostEventActionEvents(): List<PostProcessingEvent> {
        return listOf(
            createPostEventActionEvent()
        )
    }

    /**
     * The two fixed strings are passed unchanged as Koin parameters to whatever definition is
     * registered under SA_EVENT.
     */
    private fun createPostEventActionEvent(): PostProcessingEvent = get(named(SaLoggingEventType.SA_EVENT)) {
        parametersOf("312", "3308")
    }

    /**
     * apply edits the Intent obtained from Koin and then returns it, so the action is already set
     * before the helper changes its layout handling.
     */
    private fun getIntent(): Intent {
        return get<Intent>().apply {
            action = "com.android.settings.USER_CREDENTIALS"
            globalSettingsIntentUtil.disableMultiPaneLayout(this)
        }
    }
}
