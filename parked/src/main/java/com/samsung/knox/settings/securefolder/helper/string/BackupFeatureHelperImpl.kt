/*
 * Decides cloud backup support: the DebugFeature flag enableCloudBackupAllDevices forces it on,
 * otherwise support is the inverse of isDeprecatedSinceFirstR(). Each check writes its result to
 * the applicationHistory log.
 */
package com.samsung.knox.settings.securefolder.helper.string

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.debug.feature.DebugFeature
import com.samsung.knox.common.util.device.SemSystemPropertiesUtil
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

class BackupFeatureHelperImpl : BackupFeatureHelper, KoinComponent {
    private val tag = "BackupFeatureHelperImpl"
    private val history by lazy { get<History>(named("applicationHistory")) }
    private val semSystemPropertiesUtil by lazy { get<SemSystemPropertiesUtil>() }
    private val obneNo by lazy { get<DebugFeature>() }

    override fun getKoin(): Koin = GlobalContext.get()

    /**
     * Short-circuits: when the flag is true the device property is never read and only one History
     * entry is written; when false, both checks run, so a deprecated device yields false with two
     * entries.
     */
    override fun isSupportCloudBackup(): Boolean {
        if (enableObneNo()) {
            return true
        }
        return !isDeprecatedDevice()
    }

    private fun enableObneNo(): Boolean {
        return obneNo.enableCloudBackupAllDevices.also {
            history.d(tag, "enableObneNo - $it")
        }
    }

    private fun isDeprecatedDevice(): Boolean {
        return semSystemPropertiesUtil.isDeprecatedSinceFirstR().also {
            history.d(tag, "isDeprecatedDevice - $it")
        }
    }
}
