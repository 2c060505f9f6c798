package com.samsung.knox.securefolder.backuprestore.util

import com.samsung.knox.securefolder.backupandrestore.util.BackupFeatureUtil
import com.samsung.knox.securefolder.common.util.SemSystemPropertiesUtil
import com.samsung.knox.securefolder.common.debug.feature.ObneNo
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class BackupFeatureUtilImpl : KoinComponent, BackupFeatureUtil {

    private val semSystemPropertiesUtil: SemSystemPropertiesUtil by inject()
    private val obneNo: ObneNo by inject()

    /**
     * The debug flag enables cloud backup even on devices marked deprecated since first R.
     */
    override fun isSupportCloudBackup(): Boolean = enableObneNo() || !isDeprecatedDevice()

    private fun isDeprecatedDevice(): Boolean = semSystemPropertiesUtil.isDeprecatedSinceFirstR

    private fun enableObneNo(): Boolean = obneNo.enableCloudBackupAllDevices

}
