/*
 * Obtains and activates account credentials, keeping the latest result in the shared authData
 * field. prepare() requests a token only when the held data is invalid, then activates with it. A
 * country-code failure is retried once as a new-token request. A bad-access-token reply from
 * activation triggers one new-token request and a second activation. Each public call tags its
 * token and activation commands with one freshly generated command id.
 */
package com.samsung.knox.securefolder.backuprestore.cloud.network.samsungaccount

import com.samsung.knox.securefolder.debug.dump.History
import java.util.Random
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SamsungAccountAuthenticatorImpl : SamsungAccountAuthenticator, KoinComponent {

    private val tag = this.javaClass.simpleName
    private val history: History by inject(qualifier = named("backupRestoreHistory"))
    private val requestTokenTask: RequestTokenTask by inject()
    private val activateTask: ActivateTask by inject()

    /**
     * Replaced whole by every token request; prepare() writes the activation outcome into its
     * resultCode.
     */
    override var authData = AuthData()

    /**
     * Builds 10 random decimal digits, leading zeros allowed (e.g. "0471953826"), using a new
     * Random on each call.
     */
    override fun generateCommandId(): String {
        fun generateCommandId(length: Int): String {
            val generateCommandId = StringBuilder()
            val random = Random()
            for (i in 0 until length) {
                generateCommandId.append(random.nextInt(10))
            }
            return generateCommandId.toString()
        }
        return generateCommandId(10)
    }

    override suspend fun prepare(): AuthData {
        return prepare(commandId = generateCommandId())
    }

    override suspend fun requestNewTokenAndActivate(): AuthData {
        requestNewTokenAndActivate(commandId = generateCommandId())
        return authData
    }

    private suspend fun prepare(commandId: String): AuthData {
        history.d(tag, "prepare() - start, commandId[${commandId}], ${authData}")
        if (!isValidData()) {
            updateAuthData(commandId = commandId)
        }

        // Checked again after the token request; if still invalid, no activation happens and the
        // token task's result code stays in authData.
        if (!isValidData()) {
            history.e(tag, "prepare() - isValidData is false!, ${authData}")
            return authData
        } else {
            authData.resultCode = activate(commandId = commandId)
        }

        history.d(tag, "prepare() - end, ${authData}")
        return authData
    }

    private fun isValidData(): Boolean {
        return authData.isValidData()
    }

    private suspend fun updateAuthData(commandId: String) {
        authData = requestToken(commandId = commandId)
    }

    private suspend fun requestToken(commandId: String): AuthData {
        val requestTokenCommand = Command(commandId, CommandType.REQUEST_TOKEN)
        var authData = requestTokenTask.requestToken(command = requestTokenCommand)

        // A binding failure is only logged and its data kept; other codes pass through unchanged.
        when (authData.resultCode) {
            ResultCode.BINDING_FAILED -> {
                authData = bindingFail(authData = authData)
            }
            ResultCode.COUNTRY_CODE_FAILED -> {
                // Retried once with the same command id, and that result is returned without these
                // checks.
                return requestNewToken(commandId = commandId)
            }
            else -> {
            }
        }
        return authData
    }

    private fun bindingFail(authData: AuthData): AuthData {
        history.e(tag, "prepare() - bindToSamsungAccountService is error!. ${authData}")
        return authData
    }

    private suspend fun requestNewToken(commandId: String): AuthData {
        // Reads the accessToken held in the field, which still holds the previous data here
        // because callers assign the field only after this returns.
        val requestNewTokenCommand =
            Command(commandId, CommandType.REQUEST_NEW_TOKEN, true, authData.accessToken)
        return requestTokenTask.requestToken(command = requestNewTokenCommand)
    }

    private suspend fun activate(commandId: String): ResultCode {
        var resultCode = performActivate(authData = authData)

        // A bad token gets exactly one new-token retry; timeout and activation failure are
        // returned as they are.
        when (resultCode) {
            ResultCode.BAD_ACCESS_TOKEN -> {
                return requestNewTokenAndActivate(commandId = commandId)
            }
            ResultCode.PROCESS_TIMEOUT -> {
            }
            ResultCode.FAILED_ACTIVATION -> {
            }
            else -> {
                // Any other code counts as success while the held data is valid.
                if (isValidData()) {
                    resultCode = ResultCode.RESULT_SUCCESS
                }
            }
        }
        return resultCode
    }

    private suspend fun performActivate(authData: AuthData): ResultCode {
        return activateTask.activate(authData = authData)
    }

    private suspend fun requestNewTokenAndActivate(commandId: String): ResultCode {
        // The field is replaced before activating, so the second activation uses the new token.
        authData = requestNewToken(commandId = commandId)
        return performActivate(authData = authData)
    }
}
