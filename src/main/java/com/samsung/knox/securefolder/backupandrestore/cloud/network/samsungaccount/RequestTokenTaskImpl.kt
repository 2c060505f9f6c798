/*
 * Gets an access token from the account service by binding to it, registering a callback, sending
 * a token request and blocking until the callback answers or ten seconds pass. requestToken drives
 * the whole path: it stores the command, resets authData, binds and waits on
 * serviceConnectionLatch, then sends the request and waits on accessTokenLatch, and finally calls
 * clear. The service-connection and token-listener callbacks release those two latches from other
 * threads. command, authData, registrationCode and both latches are instance fields, so
 * overlapping calls on one instance would share them.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.network.samsungaccount

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.os.RemoteException

import accountservice.SamsungAccountService

import com.samsung.knox.securefolder.backupandrestore.cloud.wrapper.ISAServiceWrapper
import com.samsung.knox.securefolder.common.coroutine.DispatcherProvider
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.samsungaccount.NoAccountException
import com.samsung.knox.securefolder.common.helper.samsungaccount.SamsungAccountUtil

import kotlinx.coroutines.withContext

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class RequestTokenTaskImpl : RequestTokenTask, KoinComponent, ServiceConnection, ReceiveAccessTokenListener {
    private val tag = "RequestTokenTaskImpl"
    private val context: Context by inject()
    private val iSAServiceWrapper: ISAServiceWrapper by inject()
    private val history: History by inject(named("backupRestoreHistory"))
    private val samsungAccountUtil: SamsungAccountUtil by inject()
    private val dispatcherProvider: DispatcherProvider by inject()
    private var samsungAccountService: SamsungAccountService = DummyISAService()
    private var registrationCode: String? = null
    /**
     * A count of one lets a single countDown release the waiter; since a CountDownLatch cannot be
     * reset, clear swaps in new ones.
     */
    private var serviceConnectionLatch: CountDownLatch = createCountLatch(1)
    private var accessTokenLatch: CountDownLatch = createCountLatch(1)
    /**
     * Lazy, so one callback object wrapping this instance is reused for every registration.
     */
    private val samsungAccountCallback: SamsungAccountCallback by lazy {
        SamsungAccountCallback(this)
    }
    private var command: Command = Command()
    private var authData: AuthData = AuthData()

    /**
     * Runs on the io dispatcher because waiting blocks the thread while connection callbacks
     * arrive on the main thread.
     */
    private suspend fun bindSamsungAccountService(): Boolean = withContext(dispatcherProvider.io) {
        if (!bindService()) {
            // Resets state even though no connection was made, so the next call starts fresh.
            clear()
            return@withContext false
        }

        // wait bind service
        return@withContext waitServiceConnection()
    }

    private fun bindService(): Boolean {
        val intent = get<Intent>().apply {
            action = "com.solvalor.action.samsungaccount.REQUEST_SERVICE"
            `package` = "com.osp.app.signin"
        }
        // BIND_AUTO_CREATE starts the service if needed; false means the system refused the bind
        // and no callback will come.
        return context.bindService(intent, this, Context.BIND_AUTO_CREATE)
    }

    private fun clear() {
        history.i(tag, "clear() - $command")
        val registerCode = registrationCode
        // Only a code actually returned by registerCallback is unregistered.
        if (null != registerCode) {
            samsungAccountService.unregisterCallback(registerCode)
            registrationCode = null
        }

        try {
            // unbindService throws IllegalArgumentException when nothing is bound; it is logged so
            // the reset below still runs.
            context.unbindService(this)
        } catch (e: IllegalArgumentException) {
            history.t(e)
        }

        // clear does not reset authData, so the value requestToken returns after calling clear is
        // kept.
        command = Command()
        accessTokenLatch = createCountLatch(1)
        serviceConnectionLatch = createCountLatch(1)
    }

    private fun createCountLatch(countTo: Int): CountDownLatch {
        // The latch comes from Koin, with countTo passed as its construction parameter.
        return get(parameters = { parametersOf(countTo) })
    }

    private fun createRequestAccessBundle(command: Command): Bundle {
        val bundle = get<Bundle>()
        // A refresh sends the expired token so the service can replace it; otherwise a plain
        // request is made.
        if (command.requestNewToken) {
            // access token was expired, so request token with old accessToken to refresh
            bundle.putString("expired_access_token", command.expiredAccessToken.token)
            history.i(
                tag,
                "createRequestAccessBundle() - expiredToken[${command.expiredAccessToken}], commandId[${command.commandId}]"
            )
        } else {
            history.w(tag, "createRequestAccessBundle() - request access token, commandId[${command.commandId}]")
        }

        bundle.putStringArray("additional", arrayOf("user_id", "cc"))
        return bundle
    }

    private fun getRegisterCallbackCode() = samsungAccountService.registerCallback(
        "CLIENT_ID_PLACEHOLDER",
        "",
        context.packageName,
        samsungAccountCallback
    )

    /**
     * A null code gets one retry; if the retry is also null the request is still sent later with a
     * null registrationCode.
     */
    private fun registerCallback() {
        try {
            registrationCode = getRegisterCallbackCode()
            if (null == registrationCode) {
                // try again
                registrationCode = getRegisterCallbackCode()
                if (null == registrationCode) {
                    history.e(tag, "registerCallback() - register callback fail!, $command")
                } else {
                    history.w(tag, "registerCallback() - register callback again!")
                }
            }
        } catch (e: RemoteException) {
            history.e(tag, "registerCallback() - occur RemoteException[${e.message}], $command")
        }
    }

    private suspend fun requestAccessToken() = withContext(dispatcherProvider.io) {
        if (!validateSamsungAccount()) {
            // With no signed-in account no request is sent and nothing is awaited; authData stays
            // as reset by requestToken.
            return@withContext
        }

        try {
            requestAccessTokenToSamsungAccountService()
        } catch (e: RemoteException) {
            history.e(tag, "prepareWithBindService() - occur RemoteException[${e.message}], $command")
        }

        // Waits even if sending threw, in which case no callback answers and the full ten seconds
        // pass.
        waitReceiveAccessToken()
    }

    private fun requestAccessTokenToSamsungAccountService() {
        samsungAccountService.requestAccessToken(
            100,
            registrationCode,
            createRequestAccessBundle(command)
        )
    }

    private fun validateSamsungAccount(): Boolean {
        try {
            // The returned account is unused; only whether NoAccountException is thrown matters.
            samsungAccountUtil.samsungAccountFromAccountManager
        } catch (e: NoAccountException) {
            history.e(tag, "validateSamsungAccount() - not sign to samsung account, $command")
            return false
        }

        return true
    }

    private fun waitReceiveAccessToken() {
        try {
            // The await result is not checked, so after a timeout authData is still the AuthData()
            // that requestToken set.
            accessTokenLatch.await(10L, TimeUnit.SECONDS)
        } catch (e: InterruptedException) {
            history.e(tag, "waitResponse() - timeOut() - $command")
        }
    }

    private fun waitServiceConnection(): Boolean {
        try {
            // await returns false on timeout; the bind then counts as failed and state is cleared.
            if (!serviceConnectionLatch.await(10L, TimeUnit.SECONDS)) {
                history.e(tag, "waitServiceConnection() - timeOut() - $command")
                clear()
                return false
            }
        } catch (e: InterruptedException) {
            history.e(tag, "waitResponse() - timeOut() - $command")
            return false
        }

        return true
    }

    override fun getKoin() = org.koin.core.context.GlobalContext.get()

    override fun onServiceConnected(componentName: ComponentName, binder: IBinder) {

        // A null from asInterface leaves the latch untouched, so waitServiceConnection times out
        // after ten seconds and the bind is treated as failed.
        val samsungAccountService = iSAServiceWrapper.asInterface(binder)
        if (null == samsungAccountService) {
            history.e(tag, "prepareWithBindedService() - samsungAccountService is null!")
            // Returning without counting down leaves waitServiceConnection blocked until its
            // 10-second timeout, which then reports a failed bind.
            return
        }

        this.samsungAccountService = samsungAccountService
        history.i(tag, "onServiceConnected() - $componentName")
        registerCallback()
        // Counted down only after registerCallback so requestAccessToken sees the registration
        // code.
        serviceConnectionLatch.countDown()
    }

    override fun onServiceDisconnected(componentName: ComponentName) {
        history.i(tag, "onServiceDisconnected() - $componentName")
        // A disconnect also releases the waiter, which then reports the bind as successful.
        serviceConnectionLatch.countDown()
    }

    override fun receiveAccessTokenFail(errorCode: Int) {
        history.e(tag, "receiveAccessTokenFail() - errorCode[$errorCode]")
        // Only resultCode is set on the AuthData() created by requestToken; its other fields keep
        // their defaults.
        authData.resultCode = ResultCode.get(errorCode)
        accessTokenLatch.countDown()
    }

    override fun receiveAccessTokenSuccess(authData: AuthData) {
        // Replaces the whole object with the one from the service.
        this.authData = authData
        history.i(tag, "receiveAccessTokenSuccess() - $authData")
        accessTokenLatch.countDown()
    }

    override suspend fun requestToken(command: Command): AuthData {
        this.command = command
        // Reset so a result left over from an earlier call cannot be returned.
        authData = AuthData()
        history.d(tag, "requestToken() - $command")

        val bindSuccess = bindSamsungAccountService()
        if (!bindSuccess) {
            return AuthData(resultCode = ResultCode.BINDING_FAILED)
        }

        requestAccessToken()
        // Unregisters the callback, unbinds and recreates the latches before returning, whatever
        // the outcome of the request.
        clear()

        return authData
    }

    companion object
}
