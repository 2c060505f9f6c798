/*
 * Queries the Knox DAR manager service for two device-key flags and logs each outcome to the
 * application History. Both methods start from false and return it unchanged when the service is
 * missing or the remote call throws RemoteException, so a failure reads as a negative answer.
 */
package com.samsung.knox.common.wrapper.knox

import android.os.RemoteException
import com.samsung.android.knox.dar.IDarManagerService
import com.samsung.knox.securefolder.common.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

class IDarManagerServiceWrapperImpl : IDarManagerServiceWrapper, KoinComponent {
    private val tag = this::class.java.simpleName
    private val history: History by lazy { getKoin().get<History>(named("applicationHistory")) }
    /**
     * Typed as nullable so both methods can guard the call with ?.let; it is resolved from Koin
     * once, on first use.
     */
    private val darManagerService: IDarManagerService? by lazy {
        getKoin().get<IDarManagerService>()
    }

    override fun isDeviceRootKeyInstalled(): Boolean {
        var isRootKeyInstalled = false
        darManagerService?.let { service ->
            try {
                isRootKeyInstalled = service.isDeviceRootKeyInstalled
                history.i(tag, "isDeviceRootKeyInstalled() - $isRootKeyInstalled")
            } catch (e: RemoteException) {
                history.e(tag, "isDeviceRootKeyInstalled() - Remote Exception : $e")
            }
        } ?: history.e(tag, "isDeviceRootKeyInstalled() - failed. cannot get DAR Service")

        return isRootKeyInstalled
    }

    override fun verifyDeviceIntegrity(): Boolean {
        var isDeviceTrusted = false
        darManagerService?.let { service ->
            try {
                // Integrity is reported as the service's isKnoxKeyInstallable flag rather than
                // through a separate check.
                isDeviceTrusted = service.isKnoxKeyInstallable
                history.i(tag, "verifyDeviceIntegrity() - isKnoxKeyInstallable : $isDeviceTrusted")
            } catch (e: RemoteException) {
                history.e(tag, "verifyDeviceIntegrity() - Remote Exception : $e")
            }
        } ?: history.e(tag, "verifyDeviceIntegrity() - failed. cannot get DAR Service")

        return isDeviceTrusted
    }
}
