/*
 * Describes the uninstall settings entry: a title, one analytics event from the SA_EVENT
 * definition, and a click action injected from Koin under the UninstallPreference qualifier.
 */
package com.samsung.knox.securefolder.settings.preference.data.preference

import android.content.Context
import com.samsung.knox.securefolder.settings.R
import com.samsung.knox.securefolder.settings.constant.EventActionType
import com.samsung.knox.securefolder.settings.constant.SaLoggingEventType
import com.samsung.knox.securefolder.settings.preference.event.EventAction
import com.samsung.knox.securefolder.settings.preference.event.SaLoggingEvent
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceData
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class UninstallPreferenceData : PreferenceData, KoinComponent {
    override fun getTitle(context: Context): String = context.getString(R.string.uninstalll)

    /**
     * Ignores the context and returns the same action every time, because by inject resolves it
     * lazily on first access and then keeps it.
     */
    override fun getEventAction(context: Context): EventAction = uninstallPreferenceAction

    /**
     * Resolves the event from Koin on each read, using fixed parameters.
     */
    override val eventSaLogging: List<SaLoggingEvent> get() = listOf(createEventSaLogging())

    private val uninstallPreferenceAction by inject<EventAction>(named(EventActionType.UninstallPreference))

    private fun createEventSaLogging(): SaLoggingEvent = getKoin().get(named(SaLoggingEventType.SA_EVENT)) {
        parametersOf("340", "SFE3405")
    }
}
