/*
 * Describes a settings entry whose click opens one of two notification screens, chosen when the
 * Intent is built. getEventAction passes that Intent to the StartActivity EventAction from Koin.
 * eventSaLogging supplies one SA_EVENT logging event with fixed arguments.
 */
package com.samsung.knox.securefolder.settings.preference.data.preference

import android.content.Context
import android.content.Intent
import com.samsung.knox.securefolder.common.util.android.VersionUtil
import com.samsung.knox.securefolder.settings.R
import com.samsung.knox.securefolder.settings.constant.EventActionType
import com.samsung.knox.securefolder.settings.constant.SaLoggingEventType
import com.samsung.knox.securefolder.settings.preference.event.EventAction
import com.samsung.knox.securefolder.settings.preference.event.SaLoggingEvent
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceData
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class NotificationsPreferenceData : PreferenceData, KoinComponent {
    /**
     * Resolved lazily on first use, which is the first getIntent call, so reading the title alone
     * does not touch VersionUtil.
     */
    private val versionUtil by lazy { get<VersionUtil>() }

    override fun getTitle(context: Context): String = context.getString(R.string.notifications)

    override fun getEventAction(context: Context): EventAction = get(named(EventActionType.StartActivity)) {
        parametersOf(getIntent())
    }

    override val eventSaLogging: List<SaLoggingEvent> get() = listOf(
        createPostEventActionEvent()
    )

    private fun createPostEventActionEvent() = get<SaLoggingEvent>(
        named(SaLoggingEventType.SA_EVENT)
    ) {
        parametersOf(
            "300",
            "SFE3005"
        )
    }

    private fun getIntent(): Intent {
        return get<Intent>().also {
            // When isOverBOS() is true the entry opens ListNotificationsActivity, otherwise
            // NotificationsActivity. Both are addressed under the same literal package name, and
            // the check runs again on every getEventAction call.
            if (versionUtil.isOverBOS()) {
                it.setClassName(
                    "com.samsung.knox.securefolder",
                    "com.samsung.knox.securefolder.settings.view.activity.ListNotificationsActivity"
                )
            } else {
                it.setClassName(
                    "com.samsung.knox.securefolder",
                    "com.samsung.knox.securefolder.settings.view.activity.NotificationsActivity"
                )
            }
        }
    }

    override val key: String get() = "PREFERENCE_KEY_NOTIFICATIONS"
}
