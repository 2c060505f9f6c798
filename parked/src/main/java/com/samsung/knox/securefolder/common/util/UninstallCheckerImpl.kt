/*
 * Decides whether uninstall is allowed from the build timestamp, the One UI version and the device
 * model, logging each check to the provisioning history. canUninstall() returns true when the
 * build is newer than a fixed cutoff time. Otherwise it returns true only on a device that is not
 * an XCover5 model and reports a One UI version of at most 60000. A failure reading or parsing
 * either time counts as not newer.
 */
package com.samsung.knox.securefolder.common.util

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.util.device.DeviceUtil
import com.samsung.knox.common.util.device.SemSystemPropertiesUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import java.text.SimpleDateFormat
import java.util.Locale

class UninstallCheckerImpl: KoinComponent, UninstallChecker {

    private val tag = "UninstallCheckerImpl"

    private val history: History by inject(named("provisioningHistory"))

    private val semSystemPropertiesUtil: SemSystemPropertiesUtil by inject()

    private val deviceUtil: DeviceUtil by inject()

    // sms rollback 날짜 : 2024년 4월 11일
    private val smsRollbackBuildTime: Long by lazy {
        // Parsed in the device's default time zone. An exception thrown here surfaces on first
        // access inside isApplyRollbackSMSHandling() and is caught there.
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            .parse("2024-04-11 00:00:00").time
    }

    private val buildTime: Long
        get() = with(semSystemPropertiesUtil) {
            // The property is read as seconds and scaled to milliseconds to match Date.time. A
            // non-numeric value throws NumberFormatException, which the caller catches.
            buildDateUTC.toLong().times(1000L)
        }

    private fun isApplyRollbackSMSHandling(): Boolean {
        var result = false
        try {
            val buildTime = buildTime
            history.i(tag, "isApplyRollbackSMSHandling() - buildTime[$buildTime], smsRollbackBuildTime[$smsRollbackBuildTime]")
            // The comparison is strict, so a build stamped exactly at the cutoff does not qualify.
            result = buildTime > smsRollbackBuildTime
        } catch (e: Exception) {
            history.i(tag, "isApplyRollbackSMSHandling() - parsing error [${e.message}]")
        }
        history.i(tag, "isApplyRollbackSMSHandling() - return $result")
        return result
    }

    private fun isOneUiUnder60(): Boolean {
        val oneUiVersion = semSystemPropertiesUtil.oneUIVersion
        history.i(tag, "getOneUIVersion() - one ui version[$oneUiVersion]")
        // 6.0 이하인 경우 true 를 반환한다.
        return oneUiVersion <= MAX_ONE_UI_VERSION_UNDER_6_0
    }

    private fun isXCover5Model(): Boolean {
        val isXCover5Model = deviceUtil.isXCover5Model
        history.i(tag, "isXCover5Model() - return $isXCover5Model")
        return isXCover5Model
    }

    override fun canUninstall(): Boolean {
        // sms rollback 처리가 적용된 빌드는 항상 uninstall 가능하고,
        // 그 외에는 xcover 5 모델이 아니면서 one ui 6.0 이하인 경우만 가능하다.
        var result = isApplyRollbackSMSHandling()

        if (result.not()) {
            // Short-circuits, so the One UI version is only read and logged on non-XCover5
            // devices.
            result = isXCover5Model().not() && isOneUiUnder60()
        }

        history.i(tag, "canUninstall() - return $result")
        return result
    }

    companion object {
        private const val MAX_ONE_UI_VERSION_UNDER_6_0 = 60000
    }
}
