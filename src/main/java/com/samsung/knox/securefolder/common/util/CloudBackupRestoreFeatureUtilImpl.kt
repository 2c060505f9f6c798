/*
 * Decides cloud backup and restore support from two sources: flags on the injected ObneNo object,
 * which take precedence, and device checks from SemSystemPropertiesUtil. Backup and restore each
 * use their own flag and their own device check.
 */
package com.samsung.knox.securefolder.common.util

import com.samsung.knox.securefolder.common.debug.feature.ObneNo
import com.samsung.knox.securefolder.common.util.device.SemSystemPropertiesUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CloudBackupRestoreFeatureUtilImpl : KoinComponent, CloudBackupRestoreFeatureUtil {
    private val semSystemPropertiesUtil: SemSystemPropertiesUtil by inject()
    private val obneNo: ObneNo by inject()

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

    /**
     * A set backup flag returns true at once; otherwise support is the negation of
     * isDeprecatedSinceFirstR, so a false flag and a true check give false.
     */
    override fun isSupportCloudBackup(): Boolean {
        if (enabledBackupObneNo()) {
            return true
        }
        return !isBackupDeprecatedDevice()
    }

    /**
     * Follows the backup pattern but negates isDeviceStartedSinceB instead.
     */
    override fun isSupportCloudRestore(): Boolean {
        if (enabledRestoreObneNo()) {
            return true
        }
        return !isRestoreDeprecatedDevice()
    }
}
