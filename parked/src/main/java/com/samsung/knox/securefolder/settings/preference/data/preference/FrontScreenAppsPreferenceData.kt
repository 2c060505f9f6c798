/*
 * Describes a foldable-only entry that opens the platform Settings page for continuing apps on the
 * front screen. DeviceHelper and VersionUtil decide whether it is shown, while DesktopModeChecker
 * disables it while desktop mode is active. A click resolves a StartActivity EventAction carrying
 * an explicit Settings intent with navigation-up enabled and the search icon disabled, and one
 * SA_EVENT logging event with a fixed code pair follows. All four helpers are injected lazily
 * through Koin.
 */
package com.samsung.knox.securefolder.settings.preference.data.preference

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.samsung.knox.securefolder.common.helper.DeviceHelper
import com.samsung.knox.securefolder.common.util.android.VersionUtil
import com.samsung.knox.securefolder.common.util.desktop.DesktopModeChecker
import com.samsung.knox.securefolder.settings.R
import com.samsung.knox.securefolder.settings.constant.EventActionType
import com.samsung.knox.securefolder.settings.constant.SaLoggingEventType
import com.samsung.knox.securefolder.settings.preference.event.EventAction
import com.samsung.knox.securefolder.settings.preference.event.PostProcessingEvent
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceData
import com.samsung.knox.securefolder.settings.util.GlobalSettingsIntentUtil

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

/**
 * Only getKey, getTitle and the Koin-resolved events are fixed; visibility and enablement depend
 * on device state at the time of each call.
 */
class FrontScreenAppsPreferenceData : PreferenceData, KoinComponent {
    private val globalSettingsIntentUtil: GlobalSettingsIntentUtil by inject()
    /**
     * Used only by isVisible to check for a foldable device.
     */
    private val deviceUtil: DeviceHelper by inject()
    private val versionUtil: VersionUtil by inject()
    private val desktopModeChecker: DesktopModeChecker by inject()

    override fun getKey(): String = "PREFERENCE_FRONT_SCREEN_APPS"
    override fun getTitle(context: Context): String = context.getString(R.string.continue_apps_on_front_Screen)
    override fun getDotVisibility(): Boolean = super.getDotVisibility()
    override fun getSummary(context: Context): String = super.getSummary(context)
    override fun getSummaryColorResourceId(context: Context): Int = super.getSummaryColorResourceId(context)
    override fun isEnabled(context: Context): Boolean {
        return isEnabledWithDesktopMode(context)
    }
    /**
     * The context is cast to Activity, so callers must pass an Activity; any other Context type
     * throws ClassCastException here.
     */
    private fun isEnabledWithDesktopMode(context: Context) : Boolean = !desktopModeChecker.isDesktopMode(context as Activity)

    /**
     * Visible only on foldable devices that are not over VOS.
     */
    override fun isVisible(): Boolean =
        if (!deviceUtil.isFold()) {
            // Worked cases: a non-fold device gives false; a fold device with isOverVOS true also
            // gives false; only a fold device with isOverVOS false gives true.
            false
        } else !versionUtil.isOverVOS()

    /**
     * @see PreferenceData.getEventAction
     */
    override fun getEventAction(context: Context): EventAction = get(qualifier = named(
        EventActionType.StartActivity)) { parametersOf(getIntent()) }

    private fun getIntent(): Intent {
        val intent: Intent = get()
        // The escaped dollar sign names a nested class inside the Settings class, pointing the
        // intent at a component outside this app.
        intent.setClassName("com.android.settings", "com.android.settings.Settings\$FrontScreenAppsSettingsActivity")
        globalSettingsIntentUtil.enableNavigationUp(intent)
        globalSettingsIntentUtil.disableSearchIconInActionBar(intent)
        return intent
    }
    /**
     * Always a single event, created anew on each call.
     */
    override fun getPostEventActionEvents(): List<PostProcessingEvent> {
        return listOf(createPostEventActionEvent())
    }
    override fun getPostUpdatingEvents(): List<PostProcessingEvent> = super.getPostUpdatingEvents()
    private fun createPostEventActionEvent(): PostProcessingEvent {
        return get(qualifier = named(SaLoggingEventType.SA_EVENT)) {
            // Code pair forwarded unchanged to the SA_EVENT definition resolved from Koin.
            parametersOf("360", "3606")
        }
    }
}
