/*
 * Describes the app notifications entry: its title is a string resource, tapping it runs the Koin
 * StartActivity EventAction with an Intent produced by AppNotificationsIntentHelper, and one
 * analytics event is reported through the SA_EVENT definition. The helper is fetched lazily from
 * Koin on first use.
 */
package com.samsung.knox.securefolder.settings.preference.data.preference

import android.content.Context
import android.content.Intent

import com.samsung.knox.securefolder.settings.R
import com.samsung.knox.securefolder.settings.constant.EventActionType
import com.samsung.knox.securefolder.settings.constant.SaLoggingEventType
import com.samsung.knox.securefolder.settings.helper.AppNotificationsIntentHelper
import com.samsung.knox.securefolder.settings.preference.event.EventAction
import com.samsung.knox.securefolder.settings.preference.event.SaLoggingEvent
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceData

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class AppNotificationsPreferenceData : PreferenceData, KoinComponent {
    private val appNotificationsIntentHelper: AppNotificationsIntentHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get() }
    override fun getTitle(context: Context): String = context.getString(R.string.app_notifications)

    /**
     * Koin invokes the parameter lambda during resolution, reading the intent property then, so
     * every call gets an Intent built at that moment.
     */
    override fun getEventAction(context: Context): EventAction = get(
        qualifier = named(EventActionType.StartActivity)
    ) { parametersOf(intent) }

    override val eventSaLogging: List<SaLoggingEvent> get() {
        return listOf(
            createEventSaLogging()
        )
    }

    private fun createEventSaLogging(): SaLoggingEvent {
        return get(named(SaLoggingEventType.SA_EVENT)) { parametersOf("330", "SFS3301") }
    }

    private val intent: Intent
        get() = appNotificationsIntentHelper.createNotificationAppListActivity(R.string.app_notifications)
}
