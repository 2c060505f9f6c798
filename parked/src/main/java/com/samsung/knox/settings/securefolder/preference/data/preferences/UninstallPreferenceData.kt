/*
 * Supplies the Secure Folder uninstall preference as a title, an event action and one
 * post-processing event, all obtained through getKoin() by class, optionally with a value made
 * from an enum constant. The context and the event action are fetched once and cached under
 * synchronized lazy initialisation. Each read of postEventActionEvents builds a fresh event.
 */
package com.samsung.knox.settings.securefolder.preference.data.preferences

import android.content.Context

import bb.b0_2

import com.samsung.knox.settings.common.preference.event.EventAction
import com.samsung.knox.settings.common.preference.event.PostProcessingEvent
import com.samsung.knox.settings.common.preference.interfaces.PreferenceData
import com.samsung.knox.settings.securefolder.R
import com.samsung.knox.settings.securefolder.constant.EventActionType
import com.samsung.knox.settings.securefolder.constant.SaLoggingEventType

import dc.a_2

class UninstallPreferenceData : PreferenceData, a_2 {

    private fun createPostEventActionEvent(): PostProcessingEvent {
        val sALoggingEventTypeQualifier = b0_2.M(SaLoggingEventType.SA_EVENT)
        // The two code strings are wrapped in a lambda, so they are only produced if the lookup
        // invokes it.
        val sALoggingEventTypeParameters = {
            b0_2.R("360", "3607")
        }
        return getKoin().a.d.a(sALoggingEventTypeParameters, PostProcessingEvent::class, sALoggingEventTypeQualifier) as PostProcessingEvent
    }
    /**
     * The getter reads the lazy context, so the first title read is what triggers the Context
     * lookup.
     */
    override val title: String
        get() = context.getString(R.string.uninstalll)
    private val context: Context by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().a.d.a(null, Context::class, null) as Context
    }
    /**
     * Cached after the first access, so every read of eventAction returns the same instance.
     */
    private val uninstallPreferenceAction: EventAction by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().a.d.a(null, EventAction::class, b0_2.M(EventActionType.UninstallPreference)) as EventAction
    }
    override val eventAction: EventAction get() = uninstallPreferenceAction
    /**
     * Each read calls createPostEventActionEvent again and wraps the result in a new one-element
     * list.
     */
    override val postEventActionEvents: List<PostProcessingEvent>
        get() = listOf(createPostEventActionEvent())

    override fun getKoin(): cc.a_2 = b0_2.y()
}
