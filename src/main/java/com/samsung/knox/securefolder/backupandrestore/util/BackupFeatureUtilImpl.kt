/*
 * Reports whether cloud backup is supported by combining a debug switch read from the injected
 * ObneNo object with a device check from SemSystemPropertiesUtil; Koin resolves both lazily on
 * first use.
 */
package com.samsung.knox.securefolder.backupandrestore.util

import com.samsung.knox.securefolder.common.debug.feature.ObneNo as DebugFeature
import com.samsung.knox.securefolder.common.util.device.SemSystemPropertiesUtil

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class BackupFeatureUtilImpl : KoinComponent, BackupFeatureUtil {

    private val semSystemPropertiesUtil by lazy { inject<SemSystemPropertiesUtil>().value }

    private val obneNo by lazy { inject<DebugFeature>().value }

    private fun enableObneNo(): Boolean {
        return obneNo.enableCloudBackupAllDevices
    }

    /**
     * Check if the device is deprecated device
     * @return True, if the device belongs to deprecated devices, otherwise False
     */
    private fun isDeprecatedDevice(): Boolean {
        return semSystemPropertiesUtil.isDeprecatedSinceFirstR()
    }

    override fun isSupportCloudBackup(): Boolean {
        // The debug switch overrides the device check: if enableCloudBackupAllDevices is true, a
        // device where isDeprecatedSinceFirstR() returns true still reports support.
        return enableObneNo()
                || !isDeprecatedDevice()
    }
}
