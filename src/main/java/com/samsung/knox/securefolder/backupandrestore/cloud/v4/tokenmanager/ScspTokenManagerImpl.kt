/*
 * Obtains a cloud service token by wrapping Samsung account authentication data into an auth state
 * and a device id provider, setting up the wrapper with them, and asking the wrapper for a token.
 * The token is kept in memory, and an empty string means no token is held.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.v4.tokenmanager

import com.samsung.knox.securefolder.backupandrestore.cloud.wrapper.ScspWrapper
import identity.AuthState as SamsungAuthState
import identity.DeviceIds as SamsungDeviceIdProvider
import config.ServiceConfig
import app.core.ServiceHolder
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class ScspTokenManagerImpl: ScspTokenManager, KoinComponent {
    private val scspWrapper: ScspWrapper by inject()
    private val samsungAccountAuthenticationDataManager: SamsungAccountAuthenticationDataManager by inject()
    private var cloudToken = ""

    private suspend fun issueToken() : String {
        val samsungAuthData =
            samsungAccountAuthenticationDataManager.getAuthenticationData()

        val scspSmsungAuthState = getKoin().get<SamsungAuthState>(parameters = {
            parametersOf(samsungAuthData)
        })
        val scspDeviceidProvider = getKoin().get<SamsungDeviceIdProvider>()

        // Holder carrying the auth state and device id provider for the SCSP setup
        val serviceHolder = ServiceHolder(11, false)
        serviceHolder.authState = scspSmsungAuthState
        serviceHolder.deviceIds = scspDeviceidProvider
        scspWrapper.setUp("SCSP_APP_ID_PLACEHOLDER", ServiceConfig(serviceHolder))
        // A null token becomes empty, so the next getToken call issues again instead of returning
        // a cached value.
        cloudToken = scspWrapper.getToken().orEmpty()

        return cloudToken
    }

    override suspend fun getToken() : String {
        if (cloudToken != "") {
            return cloudToken
        }

        return issueToken()
    }

    /**
     * The wrapper's refresh runs first, then the cache is cleared so issueToken sets up the
     * wrapper again and reads the token anew.
     */
    override suspend fun refreshToken() : String {
        //refresh target token in scsp here
        scspWrapper.refreshToken()
        cloudToken = ""
        return issueToken()
    }

    companion object
}
