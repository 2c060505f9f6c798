/*
 * Backs a settings switch that turns the background-activity-while-locked option on or off, shown
 * only where VersionUtil.isOverBOS() is true. Reads of isChecked go straight to
 * AllowBackgroundActivityWhileLockedHelper. The EventAction writes the new value to that helper
 * and then passes it to SimpleNotificationController. Each read of the event lists builds a fresh
 * logging event through Koin: one after the action, and one carrying the current checked value
 * after a refresh.
 */
package com.samsung.knox.settings.securefolder.preference.data.switchpreference

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.helper.AllowBackgroundActivityWhileLockedHelper
import com.samsung.knox.common.util.android.VersionUtil
import com.samsung.knox.securefolder.common.util.SimpleNotificationController
import com.samsung.knox.settings.common.preference.event.EventAction
import com.samsung.knox.settings.common.preference.event.PostProcessingEvent
import com.samsung.knox.settings.common.preference.interfaces.SwitchPreferenceData
import com.samsung.knox.settings.securefolder.R
import com.samsung.knox.settings.securefolder.constant.SaLoggingEventType
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

internal class AllowBackgroundActivityWhileLockedSwitchPreferenceData :
    SwitchPreferenceData,
    KoinComponent {
    private val tag = "AllowBackgroundActivityWhileLockedSwitchPreferenceData"

    private val history: History by inject(qualifier = named("applicationHistory"))
    private val resources: Resources by inject()
    private val versionUtil: VersionUtil by inject()
    private val allowBackgroundActivityWhileLockedHelper: AllowBackgroundActivityWhileLockedHelper by inject()
    private val simpleNotificationController: SimpleNotificationController by inject()

    /**
     * The title comes from the injected Resources; the passed context is not used.
     */
    override fun getTitle(context: Context): String = resources.getString(
        R.string.allow_background_activity_while_locked,
    )

    /**
     * A new anonymous action is created on every read of this property.
     */
    override val eventAction: EventAction
        get() = object : EventAction {
            override fun start(context: Context, bundle: Bundle) {
                // A bundle without this key counts as unchecked, so the option is turned off.
                val isChecked = bundle.getBoolean("BUNDLE_KEY_CHECKED_VALUE", false)
                history.i(tag, "getEventAction() - $isChecked")
                // The stored value is written first, then the notification state is changed with
                // the same flag.
                allowBackgroundActivityWhileLockedHelper.setValue(isChecked)
                simpleNotificationController.changeNotificationStateByAllowBackgroundActivityWhileLockedOption(
                    isChecked,
                )
            }
        }

    override val isChecked: Boolean
        get() = allowBackgroundActivityWhileLockedHelper.isEnabled()

    override val isVisible: Boolean
        get() = versionUtil.isOverBOS()

    override val postEventActionEvents: List<PostProcessingEvent>
        get() = listOf(createPostEventActionEvent())

    override val postUpdatingEvents: List<PostProcessingEvent>
        get() = listOf(createPostUpdatingEvent())

    private fun createPostEventActionEvent(): PostProcessingEvent =
        get(
            qualifier = named(SaLoggingEventType.SA_EVENT),
            parameters = {
                parametersOf(
                    "300",
                    "3016",
                )
            },
        )

    /**
     * isChecked is read when Koin runs the parameters lambda, so the status event reports the
     * helper's value at creation time.
     */
    private fun createPostUpdatingEvent(): PostProcessingEvent =
        get(
            qualifier = named(SaLoggingEventType.SA_STATUS),
            parameters = {
                parametersOf(
                    "3005",
                    isChecked
                )
            },
        )
}
