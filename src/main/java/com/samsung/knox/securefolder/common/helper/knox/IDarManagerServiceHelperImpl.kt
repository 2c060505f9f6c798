/*
 * Reports device root key and integrity status by asking an injected Knox DAR manager service,
 * with each result logged to the provisioning history. Both checks return true when the device
 * lacks Knox DAR support. When support is present, they read a service property and fall back to
 * false if the read throws. Before any service call, the root key check also returns true when the
 * system property says the device started on V or later.
 */
package com.samsung.knox.securefolder.common.helper.knox

import com.samsung.android.knox.dar.IDarManagerService
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.util.device.SemSystemPropertiesUtil
import com.samsung.knox.securefolder.common.wrapper.samsung.CoreRuneWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class IDarManagerServiceHelperImpl : IDarManagerServiceHelper, KoinComponent {

    private val tag = "IDarManagerServiceHelperImpl"

    private val history by inject<History>(named("provisioningHistory"))
    private val coreRuneWrapper by inject<CoreRuneWrapper>()
    private val darManagerService by inject<IDarManagerService>()
    private val semSystemPropertiesUtil: SemSystemPropertiesUtil by inject()

    /**
     * Inverts the system property check, so this is true only when the device did not start on V
     * or later.
     */
    private fun isDeviceRootKeySupported(): Boolean {
        val isNotSupported = semSystemPropertiesUtil.isDeviceStartedSinceV()
        if (isNotSupported) {
            history.i(tag, "isDeviceRootKeySupported() - DRK is not supported from V OS.")
        }
        return !isNotSupported
    }

    override fun isDeviceRootKeyInstalled(): Boolean {
        // An unsupported root key is reported as installed, and no DAR check runs.
        if (!isDeviceRootKeySupported()) return true
        if (coreRuneWrapper.isKnoxSupportDar()) {
            try {
                val isDeviceRootKeyInstalled = darManagerService.isDeviceRootKeyInstalled
                history.i(tag, "isDeviceRootKeyInstalled() - $isDeviceRootKeyInstalled")
                return isDeviceRootKeyInstalled
            } catch (e: Exception) {
                history.e(tag, "isDeviceRootKeyInstalled() - Exception : $e")
            }
        } else {
            history.w(tag, "isDeviceRootKeyInstalled() - KPE is not supported on the device")
            return true
        }
        // Reached only when reading the service property threw, so a failed read is reported as
        // not installed.
        return false
    }

    override fun verifyDeviceIntegrity(): Boolean {
        if (coreRuneWrapper.isKnoxSupportDar()) {
            try {
                val isKnoxKeyInstallable = darManagerService.isKnoxKeyInstallable
                history.i(tag, "verifyDeviceIntegrity() - isKnoxKeyInstallable : $isKnoxKeyInstallable")
                return isKnoxKeyInstallable
            } catch (e: Exception) {
                history.e(tag, "verifyDeviceIntegrity() - Exception : $e")
            }
        } else {
            history.w(tag, "verifyDeviceIntegrity() - KPE is not supported on the device")
            return true
        }
        // Reached only after an exception, so a failed read counts as failing integrity.
        return false
    }
}
