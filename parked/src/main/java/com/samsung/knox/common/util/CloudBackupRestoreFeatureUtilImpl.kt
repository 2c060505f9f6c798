/*
 * Decides cloud backup and restore support from debug feature flags and device system properties.
 * In each check a set debug flag forces support on. Otherwise support holds only when the matching
 * property query reports false.
 */
package com.samsung.knox.common.util

import com.samsung.knox.common.debug.feature.DebugFeature
import com.samsung.knox.common.util.device.SemSystemPropertiesUtil
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext

class CloudBackupRestoreFeatureUtilImpl : KoinComponent, CloudBackupRestoreFeatureUtil {

    private val semSystemPropertiesUtil: SemSystemPropertiesUtil by inject()

    private val obneNo: DebugFeature by inject()

    override fun getKoin(): Koin {
        return GlobalContext.get()
    }

    private fun enabledBackupObneNo(): Boolean {
        return obneNo.enableCloudBackupAllDevices
    }

    private fun enabledRestoreObneNo(): Boolean {
        return obneNo.enableCloudRestoreAllDevices
    }

    private fun isBackupDeprecatedDevice(): Boolean {
        return semSystemPropertiesUtil.isDeprecatedSinceFirstR()
    }

    private fun isRestoreDeprecatedDevice(): Boolean {
        return semSystemPropertiesUtil.isDeviceStartedSinceB()
    }

    override fun isSupportCloudBackup(): Boolean {
        if (enabledBackupObneNo()) return true
        // For example, with the flag off and isDeprecatedSinceFirstR true, backup is unsupported.
        return !isBackupDeprecatedDevice()
    }

    override fun isSupportCloudRestore(): Boolean {
        if (enabledRestoreObneNo()) return true
        // Restore uses a different property query than backup, so the two results can differ on
        // one device.
        return !isRestoreDeprecatedDevice()
    }
}
