/*
 * Sets up analytics when the object is constructed. On the main user only, it builds a
 * Configuration from the app's tracking id and a version string, passes it to the analytics
 * wrapper, and then registers status-key preferences that depend on whether a secure folder
 * exists. Dependencies are resolved lazily from Koin's global context. stopStatusLogging clears
 * the stored analytics preferences, sets user-creation status to -1, records a remove date, and
 * re-registers the keys as if no secure folder existed.
 */
package com.samsung.knox.securefolder.common.salogging

import android.app.Application
import com.samsung.context.sdk.samsunganalytics.Configuration
import com.samsung.knox.securefolder.common.R
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.salogging.SaLoggingUserInfoHelper
import com.samsung.knox.securefolder.common.preference.Preference
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import com.samsung.knox.securefolder.common.util.device.SemSystemPropertiesUtil
import com.samsung.knox.securefolder.common.wrapper.LogBuilderWrapper
import com.samsung.knox.securefolder.common.wrapper.SamsungAnalyticsWrapper
import com.samsung.knox.securefolder.common.wrapper.android.BuildWrapper
import com.samsung.knox.securefolder.common.wrapper.java.SystemWrapper
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

class SALoggingConfiguratorImpl : SALoggingConfigurator, KoinComponent {

    private val tag = "SALoggingConfiguratorImpl"

    private val history: History by inject(named("applicationHistory"))

    /**
     * Points every inject delegate at the global Koin instance. Koin must already be started when
     * this class is constructed, because init reads these properties right away.
     */
    override fun getKoin(): Koin = GlobalContext.get()

    private val samsungAnalyticsWrapper: SamsungAnalyticsWrapper by inject()

    private val logBuilderWrapper: LogBuilderWrapper by inject()

    private val semSystemPropertiesUtil: SemSystemPropertiesUtil by inject()

    private val buildWrapper: BuildWrapper by inject()

    private val saLoggingUserInfoHelper: SaLoggingUserInfoHelper by inject()

    private val systemWrapper: SystemWrapper by inject()

    /**
     * Looked up once, on the first read inside init, and cached for the object's lifetime. All
     * main-user checks below reuse this value.
     */
    private val isMainUser: Boolean by lazy { getKoin().get<UserManagerWrapper>().isMainUser() }

    /**
     * Constructing the object has side effects, and the order matters: the configuration is
     * applied before the setting preferences are registered. Both steps do nothing on a non-main
     * user.
     */
    init {
        setConfiguration()
        registerSettingPref(isSecureFolderExists())
    }

    private fun isUserBuild(): Boolean {
        return semSystemPropertiesUtil.isUserBuild()
    }

    private fun getConfigurationVersion(): String {
        // Only a user build reports the real platform version. Every other build type reports the
        // fixed "TEST_VERSION", so its data is kept apart.
        val version = if (isUserBuild()) getSepPlatformVersion() else "TEST_VERSION"
        history.d(tag, "getConfigurationVersion() : version[$version]")
        return version
    }

    private fun getSepPlatformVersion(): String {
        val version = buildWrapper.sepPlatformVersion
        history.d(tag, "getSepPlatformVersion() : version[$version]")
        return version
    }

    private fun isSecureFolderExists(): Boolean = getKoin().get<PersonaManagerUtil>().isSecureFolderExists()

    private fun createSettingPref(isSecureFolderExists: Boolean): Map<String, Set<String>> {
        // "SamsungAnalyticsPrefData" is also the qualifier of the Preference that
        // stopStatusLogging clears, so both refer to the same stored data.
        val prefData = logBuilderWrapper.createSettingPrefBuilder(
            "SamsungAnalyticsPrefData",
            getSatusIdKeyMap(isSecureFolderExists)
        )
        history.d(tag, "createSettingPref() - return $prefData")
        return prefData
    }

    private fun getSatusIdKeyMap(isSecureFolderExists: Boolean): Map<String, String> {
        return SaStatus.getKeyMap(isSecureFolderExists)
    }

    private fun setConfiguration() {
        // Do not need settings for secondary user space
        if (!isMainUser) {
            return
        }
        val context = getKoin().get<Application>()
        val trackingId = context.getString(R.string.config_analytics_tracking_id)
        samsungAnalyticsWrapper.setConfiguration(context, createConfiguration(trackingId))
        history.d(tag, "setConfiguration()")
    }

    override fun enableSALogging() {
        // Do not need settings for secondary user space
        if (!isMainUser) {
            return
        }
        history.d(tag, "enableSALogging() - SALogging initialized")
    }

    override fun stopStatusLogging() {
        val msgPrefix = "stopStatusLogging()"
        // This clearing step has no main-user check, so it runs on secondary users too. Only the
        // later re-registration is skipped there.
        getKoin().get<Preference>(named("SamsungAnalyticsPrefData")).let {
            history.d(tag, "$msgPrefix: removing Samsung Analytics preferences")
            it.clear()
        }
        SaStatus.UserCreation.updateStatus(-1)
        // The helper computes the deactivation date from the current time, and it is stored as the
        // UserRemoveDate status.
        val deactivatesAfter = saLoggingUserInfoHelper.getRemoveDate(systemWrapper.currentTimeMillis())
        SaStatus.UserRemoveDate.setValue(deactivatesAfter)

        // Passing false rebuilds the key map as though no secure folder exists, so the registered
        // keys match the cleared state.
        registerSettingPref(false)
    }

    override fun registerSettingPref(isSecureFolderExists: Boolean) {
        // Do not need settings for secondary user space
        if (!isMainUser) {
            return
        }
        history.d(tag, "registerSettingPref() - Set Samsung Analytics Status Keys.")
        samsungAnalyticsWrapper.registerSettingPref(createSettingPref(isSecureFolderExists))
    }

    /**
     * The Configuration instance comes from Koin and is changed in place, with logging always
     * enabled.
     */
    private fun createConfiguration(trackingId: String) = getKoin().get<Configuration>().apply {
        this.trackingId = trackingId
        version = getConfigurationVersion()
        enabled = true
    }
}
