/*
 * Supplies Samsung account authentication data to callers. It keeps one cached AuthData and
 * fetches a fresh one on the IO dispatcher only when the cached copy fails its validity check. A
 * fetch builds a random command id and sends a plain token command through the injected request
 * task. If that reply reports a country code failure, it sends a second command asking for a new
 * token, passing the cached access token as the expired one. Error results are logged to history
 * but still returned and cached.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.v4.tokenmanager

import com.samsung.knox.securefolder.backupandrestore.cloud.network.samsungaccount.AuthData
import com.samsung.knox.securefolder.backupandrestore.cloud.network.samsungaccount.Command
import com.samsung.knox.securefolder.backupandrestore.cloud.network.samsungaccount.CommandType
import com.samsung.knox.securefolder.backupandrestore.cloud.network.samsungaccount.RequestTokenTask
import com.samsung.knox.securefolder.backupandrestore.cloud.network.samsungaccount.ResultCode
import com.samsung.knox.securefolder.common.coroutine.DispatcherProvider
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.debug.feature.ObneNo
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import java.util.Random

class SamsungAccountAuthenticationDataManagerImpl: SamsungAccountAuthenticationDataManager, KoinComponent {
    private val tag = "SamsungAccountAuthenticationDataManagerImpl"

    private val history: History by inject(named("backupRestoreHistory"))
    private val obneNo: ObneNo by inject()
    private val dispatcherProvider: DispatcherProvider by inject()
    private val requestTokenTask: RequestTokenTask by inject()
    private var samsungAccountAuthData = AuthData()

    /**
     * Builds an id of ten independent decimal digits, so leading zeros are kept, for example
     * "0071583920".
     */
    private fun generateCommandId() : String{
        val builder = StringBuilder()
        val random = Random()
        for (i in 0 until 10) {
            builder.append(random.nextInt(10))
        }
        return builder.toString()
    }

    /**
     * The expired token comes from the cached data, which is still the stale copy here because
     * getAuthenticationData assigns the result only after this returns.
     */
    private suspend fun requestNewToken(commandId: String) : AuthData {
        val command = Command(
            commandId = commandId,
            commandType = CommandType.REQUEST_NEW_TOKEN,
            requestNewToken = true,
            expiredAccessToken = samsungAccountAuthData.accessToken
        )

        return requestTokenTask.requestToken(command)
    }

    private suspend fun requestToken(commandId: String) : AuthData{
        val command = Command(
            commandId = commandId,
            commandType = CommandType.REQUEST_TOKEN
        )

        val requestedAuthData = requestTokenTask.requestToken(command)

        if (requestedAuthData.resultCode != ResultCode.RESULT_SUCCESS) {
            history.e(tag,"requestToken() - AuthData" +
                    ".resultCode is error!. [${requestedAuthData}]")
        }

        // Only a country code failure triggers the second request, which reuses the same command
        // id; any other result, success or error, is returned unchanged.
        return when(requestedAuthData.resultCode) {
            ResultCode.COUNTRY_CODE_FAILED -> requestNewToken(commandId)
            else -> {
                requestedAuthData
            }
        }
    }

    private suspend fun updateAuthData() : AuthData{
        val commandId = generateCommandId()
       return requestToken(commandId)
    }

    override suspend fun getAuthenticationData(): AuthData = withContext(dispatcherProvider.io){
        if (!samsungAccountAuthData.isValidData()) {
            samsungAccountAuthData = updateAuthData()
            }

        if (obneNo.loggingCloudDetailHistory) {
                        history.i(tag,"getAuthenticationData() - $samsungAccountAuthData")
                    }

        return@withContext samsungAccountAuthData
    }
}
