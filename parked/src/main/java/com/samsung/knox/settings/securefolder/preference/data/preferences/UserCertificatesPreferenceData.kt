/*
 * Describes the user-credentials preference: a fixed key, a title and a summary from string
 * resources, an event action that starts an activity, and one post-processing event. Title,
 * summary, eventAction and postEventActionEvents each do a new lookup through getKoin() on every
 * read. Only the intent helper is cached. The action's parameter lambda calls getIntent, so the
 * intent is created only when that lambda runs.
 */
package com.samsung.knox.settings.securefolder.preference.data.preferences

import android.content.Context
import android.content.Intent

import bb.b0_2

import com.samsung.knox.settings.common.constant.EventActionType
import com.samsung.knox.settings.common.preference.event.EventAction
import com.samsung.knox.settings.common.preference.event.PostProcessingEvent
import com.samsung.knox.settings.common.preference.interfaces.PreferenceData
import com.samsung.knox.settings.common.util.GlobalSettingsIntentUtil
import com.samsung.knox.settings.securefolder.R
import com.samsung.knox.settings.securefolder.constant.SaLoggingEventType

import dc.a_2

class UserCertificatesPreferenceData : PreferenceData, a_2 {

    private fun createPostEventActionEvent(): PostProcessingEvent {
        val sALoggingEventTypeQualifier = b0_2.M(SaLoggingEventType.SA_EVENT)
        // The lambda keeps the code strings unevaluated until the lookup calls it.
        val sALoggingEventTypeParameters = {
            b0_2.R("312", "3308")
        }
        return getKoin().a.d.a(sALoggingEventTypeParameters, PostProcessingEvent::class, sALoggingEventTypeQualifier) as PostProcessingEvent
    }

    /**
     * Fetched once under synchronized lazy initialisation and used only by getIntent here.
     */
    private val globalSettingsIntentUtil: GlobalSettingsIntentUtil by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().a.d.a(
            null,
            GlobalSettingsIntentUtil::class,
            null
        ) as GlobalSettingsIntentUtil
    }

    override val key: String
        get() = "PREFERENCE_USER_CERTIFICATES"
    /**
     * The Context is looked up again on every read rather than cached, unlike the intent helper.
     */
    override val title: String
        get() = (getKoin().a.d.a(null, Context::class, null) as Context).getString(R.string.user_certificates)
    override val summary: String
        get() = (getKoin().a.d.a(null, Context::class, null) as Context).getString(R.string.view_user_certificates)

    override val eventAction: EventAction
        get() {
            val startActivityQualifier = b0_2.M(EventActionType.StartActivity)
            // Each eventAction read creates a new lambda, and each invocation of it builds a new
            // Intent through getIntent.
            val startActivityParameters = {
                b0_2.R(getIntent())
            }
            return getKoin().a.d.a(
                startActivityParameters,
                EventAction::class,
                startActivityQualifier
            ) as EventAction
        }

    /**
     * Starts from an Intent obtained by lookup rather than a constructor. It sets the settings
     * action, then passes the same intent to disableMultiPaneLayout. apply returns that intent.
     */
    private fun getIntent(): Intent {
        return (getKoin().a.d.a(
            null,
            Intent::class,
            null
        ) as Intent).apply {
            action = "com.android.settings.USER_CREDENTIALS"
            globalSettingsIntentUtil.disableMultiPaneLayout(this)
        }
    }

    /**
     * Builds a new single-event list on every read.
     */
    override val postEventActionEvents: List<PostProcessingEvent>
        get() = listOf(createPostEventActionEvent())

    override fun getKoin(): cc.a_2 = b0_2.y()
}
