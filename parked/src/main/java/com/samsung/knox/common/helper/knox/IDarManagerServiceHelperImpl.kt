/*
 * Answers integrity and root key installation checks through the DAR manager service, logging each
 * outcome to the application history. Both public checks return true without calling the service
 * when the core rune wrapper reports no DAR support, and false when the service throws.
 */
package com.samsung.knox.common.helper.knox

import com.samsung.android.knox.dar.IDarManagerService
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.util.device.SemSystemPropertiesUtil
import com.samsung.knox.common.wrapper.samsung.CoreRuneWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class IDarManagerServiceHelperImpl :
    IDarManagerServiceHelper, KoinComponent {

    private val tag = "IDarManagerServiceHelperImpl"

    private val history: History by inject(named("applicationHistory"))

    private val coreRuneWrapper: CoreRuneWrapper by inject()

    private val darManagerService: IDarManagerService by inject()

    private val semSystemPropertiesUtil: SemSystemPropertiesUtil by inject()

    /**
     * Support is the inverse of the system property check, so a device started since V yields
     * false.
     */
    private  fun isDeviceRootKeySupported() : Boolean {
        val isStarted: Boolean = semSystemPropertiesUtil.isDeviceStartedSinceV()
        if (isStarted) {
            history.i(tag, "isDeviceRootKeySupported() - DRK is not supported from V OS.")
        }
        return !isStarted
    }

    override fun isDeviceRootKeyInstalled(): Boolean {
        // Unsupported root keys count as installed, so on such devices the result is true before
        // DAR support is even checked.
        if (!isDeviceRootKeySupported()) {
            return true
        }

        if (coreRuneWrapper.isKnoxSupportDar()) {
            try {
                val isInstalled = darManagerService.isDeviceRootKeyInstalled()
                history.i(tag, "isDeviceRootKeyInstalled() - $isInstalled")
                return isInstalled
            } catch (e: java.lang.Exception) {
                history.e(tag, "isDeviceRootKeyInstalled() - Exception : $e")
                return false
            }
        } else {
            history.w(tag, "isDeviceRootKeyInstalled() - KPE is not supported on the device")
            return true
        }
    }

    override fun verifyDeviceIntegrity() : Boolean {
        // Unlike the root key check, this one has no V gate and depends only on DAR support and
        // the service's installable answer.
        if (coreRuneWrapper.isKnoxSupportDar()) {
            try {
                val isKnoxKeyInstallable = darManagerService.isKnoxKeyInstallable()
                history.i(tag, "verifyDeviceIntegrity() - isKnoxKeyInstallable : $isKnoxKeyInstallable")
                return isKnoxKeyInstallable
            } catch (exception: java.lang.Exception) {
                history.e(tag, "verifyDeviceIntegrity() - Exception : $exception")
                return false
            }
        } else {
            history.w(tag, "verifyDeviceIntegrity() - KPE is not supported on the device")
            return true
        }
    }

}
