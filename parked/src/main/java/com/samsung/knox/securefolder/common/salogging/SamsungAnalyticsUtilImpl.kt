/*
 * Turns analytics requests into calls on the analytics wrapper. Event, screen-view and
 * setting-preference maps come from the log builder wrapper and go straight to the analytics
 * wrapper, and the result of sendLog is returned unchanged. Configuration takes a Configuration
 * resolved from Koin, sets its tracking id, a build-dependent version and the always-running flag,
 * then hands it to the wrapper together with the application. Collaborators are injected lazily,
 * and no state is kept between calls.
 */
package com.samsung.knox.securefolder.common.salogging

import android.app.Application

import com.samsung.context.sdk.samsunganalytics.Configuration
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.util.device.SemSystemPropertiesUtil
import com.samsung.knox.common.wrapper.android.BuildWrapper
import com.samsung.knox.securefolder.common.wrapper.LogBuilderWrapper
import com.samsung.knox.securefolder.common.wrapper.SamsungAnalyticsWrapper

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SamsungAnalyticsUtilImpl : KoinComponent, SamsungAnalyticsUtil {

    private val tag = "SamsungAnalyticsUtilImpl"

    private val history: History by inject(named("applicationHistory"))
    private val samsungAnalyticsWrapper: SamsungAnalyticsWrapper by inject()
    private val logBuilderWrapper: LogBuilderWrapper by inject()
    private val semSystemPropertiesUtil: SemSystemPropertiesUtil by inject()
    private val buildWrapper: BuildWrapper by inject()

    override fun insertEventLog(screenId: String, eventId: String, detail: String, value: Int): Int {
        return samsungAnalyticsWrapper.sendLog(createEvent(
                screenId,
                eventId,
                detail,
                value
        ))
    }

    override fun insertScreenLog(screenId: String): Int {
        return samsungAnalyticsWrapper.sendLog(createScreenView(screenId))
    }

    override fun registerSettingPref(keySet: Set<String>) {
        samsungAnalyticsWrapper.registerSettingPref(createSettingPref(keySet))
    }

    override fun setConfiguration(application: Application, trackingId: String) {
        samsungAnalyticsWrapper.setConfiguration(application, createConfiguration(trackingId))
    }

    private fun createConfiguration(trackingId: String): Configuration {
        // Each call resolves a Configuration from Koin and sets its fields in place; also returns
        // that same instance after the block runs.
        return get<Configuration>().also { configuration ->
            with(configuration) {
                setTrackingId(trackingId)
                // Reading configurationVersion here logs the chosen version to history on every
                // setConfiguration call.
                setVersion(configurationVersion)
                setAlwaysRunningApp(true)
            }
        }
    }

    private fun createEvent(screenId: String, eventId: String, detail: String, value: Int): MutableMap<String, String> {
        return logBuilderWrapper.createEventBuilder(screenId, eventId, detail, value)
    }

    private fun createScreenView(screenId: String): MutableMap<String, String> {
        return logBuilderWrapper.createScreenViewBuilder(screenId)
    }

    private fun createSettingPref(keySet: Set<String>): MutableMap<String, Set<String>> {
        // This preference name matches the Koin qualifier of the store that SAStatusRegisterImpl
        // clears on unregister.
        return logBuilderWrapper.createSettingPrefBuilder("SamsungAnalyticsPrefData", keySet)
    }

    // User builds report the SEP platform version; other builds report a fixed test version.
    private val configurationVersion: String
        get() {
            // For example, a user build gets whatever the build wrapper reports as the SEP
            // version, while any other build gets TEST_VERSION; in that case sepPlatformVersion is
            // never read.
            val version = if (isUserBuild) sepPlatformVersion else "TEST_VERSION"

            history.d(tag, "getConfigurationVersion() : version[$version]")

            return version
        }

    private val sepPlatformVersion: String
        get() {
            val version = buildWrapper.getSepPlatformVersion()

            history.d(tag, "getSepPlatformVersion() : version[$version]")

            return version
        }

    /**
     * Not cached: each read asks the system properties util again.
     */
    private val isUserBuild: Boolean
        get() = semSystemPropertiesUtil.isUserBuild

}
