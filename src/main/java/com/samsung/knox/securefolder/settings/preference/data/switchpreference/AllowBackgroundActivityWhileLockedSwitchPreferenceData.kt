/*
 * Backs a settings switch for keeping background activity running while locked. It is shown only
 * when the injected VersionUtil reports BOS or later, and its checked state is read from the
 * helper on every access. The event action takes the new value from the bundle, stores it in the
 * helper and passes the same value to the notification controller. Both logging lists build a
 * fresh SaLoggingEvent through Koin on each read, and the status event captures isChecked at that
 * moment.
 */
package com.samsung.knox.securefolder.settings.preference.data.switchpreference

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.AllowBackgroundActivityWhileLockedHelper
import com.samsung.knox.securefolder.common.util.SimpleNotificationController
import com.samsung.knox.securefolder.common.util.android.VersionUtil
import com.samsung.knox.securefolder.settings.R
import com.samsung.knox.securefolder.settings.constant.SaLoggingEventType
import com.samsung.knox.securefolder.settings.preference.event.EventAction
import com.samsung.knox.securefolder.settings.preference.event.SaLoggingEvent
import com.samsung.knox.securefolder.settings.preference.interfaces.SwitchPreferenceData
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

/*
[Settings Preference Item - Allow background activity while locked]
Shown only on BOS or later. Toggling it stores the value in the helper and updates the notification state.
 */
class AllowBackgroundActivityWhileLockedSwitchPreferenceData() : SwitchPreferenceData, KoinComponent {
    private val tag = "AllowBackgroundActivityWhileLockedSwitchPreferenceData"
    private val history by inject<History>(named("applicationHistory"))
    private val resources by inject<Resources>()
    private val versionUtil by inject<VersionUtil>()
    private val allowBackgroundActivityWhileLockedHelper by inject<AllowBackgroundActivityWhileLockedHelper>()
    private val simpleNotificationController by inject<SimpleNotificationController>()

    override val key: String
        get() = "PREFERENCE_ALLOW_BACKGROUND_WHILE_LOCKED"

    /**
     * Evaluated on every read, so visibility always follows the current result of
     * versionUtil.isOverBOS().
     */
    override val isVisible: Boolean
        get() = versionUtil.isOverBOS()

    /**
     * The context argument is not used here; the title is resolved through the injected Resources.
     */
    override fun getTitle(context: Context): String {
        return resources.getString(R.string.allow_background_activity_while_locked)
    }

    /**
     * Not cached, so after the event action stores a new value, the next read returns it.
     */
    override val isChecked: Boolean
        get() = allowBackgroundActivityWhileLockedHelper.isEnabled()

    override val eventAction: EventAction
        get() = object : EventAction {
            override fun start(context: Context, bundle: Bundle) {
                // If the bundle lacks this key, checked is false, so the option is stored as off
                // and the notification controller is told false.
                val checked = bundle.getBoolean(
                    "BUNDLE_KEY_CHECKED_VALUE", false
                )
                history.i(tag, "getEventAction() - $checked")
                // The helper is written before the notification update, so isChecked already
                // returns the new value when the notification change runs and when the status
                // event is built later.
                allowBackgroundActivityWhileLockedHelper.setValue(checked)
                simpleNotificationController
                    .changeNotificationStateByAllowBackgroundActivityWhileLockedOption(checked)
            }
        }

    /**
     * Each read builds one new event; isChecked is sampled at creation, so after start() with true
     * the status event carries true.
     */
    override val postUpdatingEvents: List<SaLoggingEvent>
        get() = listOf(createPostUpdatingEvent())

    private fun createPostUpdatingEvent(): SaLoggingEvent =
        get<SaLoggingEvent>(parameters = {
            parametersOf(
                "SFS3005",
                isChecked
            )
        }, qualifier = named(SaLoggingEventType.SA_STATUS))

    override val postEventActionEvents: List<SaLoggingEvent>
        get() = listOf(createPostEventActionEvent())

    /**
     * The SA_EVENT qualifier selects a different Koin definition from the status event, and it
     * receives two string parameters in this order.
     */
    private fun createPostEventActionEvent(): SaLoggingEvent =
        get<SaLoggingEvent>(parameters = {
            parametersOf(
                "300",
                "SFE3004"
            )
        }, qualifier = named(SaLoggingEventType.SA_EVENT))
}
