/*
 * Builds the settings entry for app notifications, with its title taken from
 * R.string.app_notifications. Choosing it yields an EventAction of type StartActivity that carries
 * the intent from AppNotificationsIntentHelper. It also yields one post-processing event of type
 * SA_EVENT. Both dependencies are fetched through getKoin().
 */
package com.samsung.knox.settings.securefolder.preference.data.preferences

import a5.b_2

import a8.f_2

import android.content.Context
import android.content.Intent

import bb.b0_2

import com.samsung.knox.settings.common.constant.EventActionType
import com.samsung.knox.settings.common.preference.event.EventAction
import com.samsung.knox.settings.common.preference.event.PostProcessingEvent
import com.samsung.knox.settings.common.preference.interfaces.PreferenceData
import com.samsung.knox.settings.securefolder.R
import com.samsung.knox.settings.securefolder.constant.SaLoggingEventType
import com.samsung.knox.settings.securefolder.helper.AppNotificationsIntentHelper

import dc.a_2

import n8.w_2

class AppNotificationsPreferenceData : PreferenceData, a_2 {
    /**
     * The lambda fetches a Context through getKoin() and casts it with as, so a non-Context result
     * throws ClassCastException.
     */
    private val context: Context by b_2.d1(f_2.SYNCHRONIZED) {
        getKoin().a.d.a(null, w_2.a.b(Context::class.java), null) as Context
    }
    private val appNotificationsIntentHelper: AppNotificationsIntentHelper by b_2.d1(
        f_2.SYNCHRONIZED) {
        getKoin().a.d.a(null, w_2.a.b(AppNotificationsIntentHelper::class.java), null) as AppNotificationsIntentHelper
    }

    /**
     * Both delegates, getEventAction and createPostEventActionEvent, make their lookups through
     * the object returned here.
     */
    override fun getKoin(): cc.a_2 = b0_2.y()

    override fun getTitle(): String = context.getString(R.string.app_notifications)

    /**
     * The intent from getIntent() goes in the first lambda and the action type in the third, and
     * the result is cast to EventAction.
     */
    override fun getEventAction(): EventAction {
        return getKoin().a.d.a({ b0_2.R(getIntent()) }, w_2.a.b(EventAction::class.java),
            b0_2.M(EventActionType.StartActivity)) as EventAction
    }

    override fun getPostEventActionEvents(): List<PostProcessingEvent> {
        return listOf(createPostEventActionEvent())
    }

    /**
     * The strings "330" and "3302" are passed unchanged, together with
     * SaLoggingEventType.SA_EVENT.
     */
    private fun createPostEventActionEvent(): PostProcessingEvent {
        return getKoin().a.d.a({ b0_2.R("330", "3302") }, w_2.a.b(PostProcessingEvent::class.java),
            b0_2.M(SaLoggingEventType.SA_EVENT)) as PostProcessingEvent
    }

    private fun getIntent(): Intent {
        return appNotificationsIntentHelper.createNotificationAppListActivity(R.string.app_notifications)
    }
}
