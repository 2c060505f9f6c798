/*
 * Decides cloud backup support from two checks and logs each result to the application History
 * under one tag. A feature switch that enables cloud backup on all devices takes precedence.
 * Otherwise support holds unless the system properties helper reports the device as deprecated.
 * All collaborators resolve lazily from Koin.
 */
package com.samsung.knox.securefolder.settings.helper.string

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.debug.feature.ObneNo
import com.samsung.knox.securefolder.common.util.device.SemSystemPropertiesUtil
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

class BackupFeatureHelperImpl : BackupFeatureHelper, KoinComponent {
    private val tag = "BackupFeatureHelperImpl"

    private val history: History by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<History>(named("applicationHistory"))
    }
    private val semSystemPropertiesUtil: SemSystemPropertiesUtil by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<SemSystemPropertiesUtil>()
    }
    private val obneNo: ObneNo by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<ObneNo>()
    }
    override val isSupportCloudBackup: Boolean
        get() {
            // Short-circuits: when the switch is on, the device check and its log line are
            // skipped. For example, switch off and deprecated true gives false.
            if (enableObneNo()) return true
            return !isDeprecatedDevice()
        }

    private fun enableObneNo(): Boolean {
        val result = obneNo.enableCloudBackupAllDevices
        history.d(tag, "enableObneNo - $result")
        return result
    }

    private fun isDeprecatedDevice(): Boolean {
        val result = semSystemPropertiesUtil.isDeprecatedSinceFirstR()
        history.d(tag, "isDeprecatedDevice - $result")
        return result
    }
}
