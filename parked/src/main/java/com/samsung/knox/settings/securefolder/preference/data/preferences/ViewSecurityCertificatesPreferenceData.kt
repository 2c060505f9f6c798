/*
 * Describes the security-certificates preference: a fixed key, a title and a summary from string
 * resources, an event action that starts an activity, and one post-processing event. The activity
 * is addressed by an explicit package and class name rather than an action. Every read of title,
 * summary, eventAction and postEventActionEvents does a fresh lookup through getKoin(). The intent
 * helper is cached lazily. The intent itself is built only when the action's parameter lambda is
 * invoked.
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

class ViewSecurityCertificatesPreferenceData : PreferenceData, a_2 {

    private fun createPostEventActionEvent(): PostProcessingEvent {
        val sALoggingEventTypeQualifier = b0_2.M(SaLoggingEventType.SA_EVENT)
        // Wrapped in a lambda so the strings are produced only when the lookup calls it.
        val sALoggingEventTypeParameters = {
            b0_2.R(
                "312",
                "3307"
            )
        }
        return getKoin().a.d.a(sALoggingEventTypeParameters, PostProcessingEvent::class, sALoggingEventTypeQualifier) as PostProcessingEvent
    }

    /**
     * Cached once under synchronized lazy initialisation and used only when building the intent.
     */
    private val globalSettingsIntentUtil: GlobalSettingsIntentUtil by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().a.d.a(
            null,
            GlobalSettingsIntentUtil::class,
            null
        ) as GlobalSettingsIntentUtil
    }

    override val key: String
        get() = "PREFERENCE_VIEW_SECURITY_CERTIFICATES"
    override val title: String
        get() = (getKoin().a.d.a(null, Context::class, null) as Context).getString(R.string.security_certificates)
    override val summary: String
        get() = (getKoin().a.d.a(null, Context::class, null) as Context).getString(R.string.display_trusted_ca_certificates)

    override val eventAction: EventAction
        get() {
            val startActivityQualifier = b0_2.M(EventActionType.StartActivity)
            // Each invocation of this lambda builds a new Intent, so no intent is shared between
            // actions.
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
     * Only delegates to getViewSecurityCertificatesIntent, which holds the actual intent setup.
     */
    private fun getIntent(): Intent {
        return getViewSecurityCertificatesIntent()
    }

    override val postEventActionEvents: List<PostProcessingEvent>
        get() = listOf(createPostEventActionEvent())

    override fun getKoin(): cc.a_2 = b0_2.y()

    /**
     * Obtains a fresh Intent by lookup, then targets one component explicitly.
     */
    private fun getViewSecurityCertificatesIntent(): Intent {
        return (getKoin().a.d.a(
            null,
            Intent::class,
            null
        ) as Intent).apply {
            // The escaped dollar sign makes the string hold the nested class name literally
            // instead of starting a Kotlin template.
            setClassName(
                "com.android.settings",
                "com.android.settings.Settings\$TrustedCredentialsSettingsActivity"
            )
            // Runs after setClassName, so disableMultiPaneLayout receives the intent with its
            // component already set.
            globalSettingsIntentUtil.disableMultiPaneLayout(this)
        }
    }
}
