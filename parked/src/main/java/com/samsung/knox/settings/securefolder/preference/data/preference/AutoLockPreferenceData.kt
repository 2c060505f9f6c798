/*
 * Supplies the auto-lock entry for a settings preference screen. Its title comes from a string
 * resource, its summary from AutoLockStringHelper, and its enabled state from the container policy
 * helper. Selecting the entry resolves a StartActivity EventAction through Koin, which opens an
 * activity in the secure folder package. After an update, and after the action runs, it emits
 * logging events as Koin-built PostProcessingEvents. Helpers are injected lazily, so each one is
 * looked up on its first use.
 */
package com.samsung.knox.settings.securefolder.preference.data.preference

import android.content.Context
import android.content.Intent
import com.samsung.knox.settings.common.constant.EventActionType
import com.samsung.knox.settings.common.preference.event.EventAction
import com.samsung.knox.settings.common.preference.event.PostProcessingEvent
import com.samsung.knox.settings.common.preference.interfaces.PreferenceData
import com.samsung.knox.settings.securefolder.R
import com.samsung.knox.settings.securefolder.constant.SaLoggingEventType
import com.samsung.knox.settings.securefolder.helper.AutoLockStringHelper
import com.samsung.knox.settings.securefolder.helper.ContainerConfigurationPolicyHelper
import com.samsung.knox.settings.securefolder.helper.SummaryColorHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class AutoLockPreferenceData : PreferenceData, KoinComponent {
    private val autoLockStringHelper by inject<AutoLockStringHelper>()
    private val containerConfigurationPolicyHelper by inject<ContainerConfigurationPolicyHelper>()
    private val summaryColorHelper by inject<SummaryColorHelper>()

    override val key = "PREFERENCE_KEY_AUTO_LOCK"

    override fun getTitle(context: Context) =
        context.getString(R.string.auto_lock_secure_folder)

    override fun getSummary(context: Context) =
        autoLockStringHelper.getAutoLockSummary()

    /**
     * The entry is enabled exactly when the policy helper reports enforced authentication for the
     * container, and getSummaryColorResourceId reuses this same check.
     */
    override fun isEnabled(context: Context) =
        containerConfigurationPolicyHelper.isEnforcedAuthForContainer()

    override fun getEventAction(context: Context) =
        get<EventAction>(
            named(EventActionType.StartActivity)
        ) {
            // This parameter lambda runs when the EventAction is resolved. Each resolution takes a
            // fresh Intent from Koin and points it explicitly at the auto-lock activity by package
            // and class name.
            val intent = get<Intent>()
                .setClassName(
                    SECURE_FOLDER_PACKAGE,
                    AUTO_LOCK_ACTIVITY_CLASS
                )

            parametersOf(intent)
        }

    /**
     * The list is rebuilt on every call, so getStatusString reports the auto-lock state at the
     * moment of the update.
     */
    override fun getPostUpdatingEvents(): List<PostProcessingEvent> {
        return listOf(
            get<PostProcessingEvent>(
                named(SaLoggingEventType.SA_STATUS)
            ) {
                parametersOf(
                    "3003",
                    autoLockStringHelper.getStatusString()
                )
            }
        )
    }

    /**
     * Its second parameter, "3003", equals the first parameter of the status event in
     * getPostUpdatingEvents.
     */
    override fun getPostEventActionEvents() = listOf(
        get<PostProcessingEvent>(
            named(SaLoggingEventType.SA_EVENT)
        ) {
            parametersOf(
                "300",
                "3003"
            )
        }
    )

    /**
     * The summary colour depends only on the enabled flag, so it changes whenever isEnabled
     * changes.
     */
    override fun getSummaryColorResourceId(context: Context): Int {
        return summaryColorHelper.getSummaryColorResourceId(
            isEnabled(context)
        )
    }

    private companion object {
        const val SECURE_FOLDER_PACKAGE = "com.samsung.knox.securefolder"
        const val AUTO_LOCK_ACTIVITY_CLASS =
            "com.samsung.knox.settings.securefolder.view.activity.AutoLockListPreferenceActivity"
    }
}
