/*
 * Turns the account service's bind-and-callback flow into one suspending call that returns an
 * AuthData. requestToken binds the service and blocks on serviceConnectionLatch.
 * onServiceConnected stores the interface, registers the callback and releases that latch;
 * onServiceDisconnected also releases it. requestToken then checks that an account is signed in,
 * sends the token request and blocks on accessTokenLatch, which receiveAccessTokenSuccess or
 * receiveAccessTokenFail releases. clear() then unregisters the callback, unbinds and makes new
 * latches. The request state lives in instance fields, so each call relies on those fields
 * belonging to that request alone.
 */
package com.samsung.knox.securefolder.backuprestore.cloud.network.samsungaccount

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.os.RemoteException

import com.solvalor.sa.aidl.ISAService
import com.samsung.knox.securefolder.common.exception.NoAccountException
import com.samsung.knox.securefolder.common.util.SamsungAccountUtil
import com.samsung.knox.securefolder.common.wrapper.cloud.ISAServiceWrapper
import com.samsung.knox.securefolder.debug.dump.History

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class RequestTokenTaskImpl : ServiceConnection, KoinComponent, ReceiveAccessTokenListener,
    RequestTokenTask {

    companion object {
        /**
         * Seconds; both the connection wait and the token wait use this limit.
         */
        const val TIME_OUT: Long = 10
    }

    private val tag = this::class.java.simpleName

    private val context: Context by inject()
    private val iSAServiceWrapper: ISAServiceWrapper by inject()
    private val history: History by inject(qualifier = named("backupRestoreHistory"))
    private val samsungAccountUtil: SamsungAccountUtil by inject()

    private var registrationCode: String? = null
    /**
     * onServiceConnected replaces this with the bound interface, and the token calls go through
     * whichever object is set here.
     */
    private var samsungAccountService: ISAService = DummyISAService()
    /**
     * Counted down by onServiceConnected or onServiceDisconnected. A CountDownLatch cannot be
     * reset, so clear() replaces it.
     */
    private var serviceConnectionLatch: CountDownLatch = createCountLatch(1)
    /**
     * Counted down by either listener method, whichever arrives first.
     */
    private var accessTokenLatch: CountDownLatch = createCountLatch(1)
    /**
     * Lazy, so the same callback object is registered again on every connection.
     */
    private val samsungAccountCallback: SamsungAccountCallback by lazy {
        SamsungAccountCallback(this)
    }
    /**
     * Kept only for log lines and reset to a default Command in clear().
     */
    private var command: Command = Command() // for dump
    /**
     * A successful callback replaces this object; a failure callback only sets its resultCode.
     */
    private var authData: AuthData = AuthData()

    /**
     * Koin supplies the latch with the count passed as a parameter.
     */
    private fun createCountLatch(count: Int) = get<CountDownLatch> {
        parametersOf(count)
    }

    /**
     * Bind Samsung account service and request access token
     */
    override suspend fun requestToken(command: Command): AuthData {
        this.command = command
        // The reset keeps a previous result from leaking: if no callback arrives before the
        // timeout, this default AuthData is returned.
        authData = AuthData()
        history.d(tag, "requestToken() - $command")

        if (!bindSamsungAccountService()) {
            // Returns a fresh AuthData without requesting a token; the failed bind is released.
            return AuthData(resultCode = ResultCode.BINDING_FAILED)
        }

        requestAccessToken()

        // Runs whether the token arrived, failed or timed out.
        clear()

        return authData
    }

    private fun bindSamsungAccountService(): Boolean {
        // The connection is released even when bindService reports false.
        if (bindService().not()) {
            context.unbindService(this)
            return false
        }

        return waitServiceConnection()
    }

    private fun bindService(): Boolean {
        // The Intent is bound explicitly by action and package.
        val intent = get<Intent>()
        intent.action = "com.solvalor.action.samsungaccount.REQUEST_SERVICE"
        intent.setPackage("com.osp.app.signin")
        return context.bindService(intent, this, Context.BIND_AUTO_CREATE)
    }

    private fun waitServiceConnection(): Boolean {
        return try {
            // Released by onServiceConnected or onServiceDisconnected; a timeout or an interrupt
            // yields false.
            if (serviceConnectionLatch.await(TIME_OUT, TimeUnit.SECONDS)) {
                true
            } else {
                history.e(tag, "waitServiceConnection() - timeOut() - $command")
                // The connection is released here because clear() does not run on this path.
                context.unbindService(this)
                false
            }
        } catch (exception: InterruptedException) {
            history.e(tag, "waitResponse() - timeOut() - $command")
            false
        }
    }

    private fun requestAccessToken() {
        // With no signed-in account no request is sent, and authData keeps its default value.
        if (validateSamsungAccount().not()) {
            return
        }

        try {
            requestAccessTokenToSamsungAccountService()
        } catch (exception: RemoteException) {
            history.e(tag, "prepareWithBindService() - occur RemoteException[${exception.message}], $command")
        }

        waitReceiveAccessToken()
    }

    /**
     * @return true if signed, false if not
     */
    private fun validateSamsungAccount(): Boolean {
        return try {
            samsungAccountUtil.getSamsungAccountFromAccountManager()
            true
        } catch (exception: NoAccountException) {
            history.e(tag, "validateSamsungAccount() - not sign to samsung account, $command")
            false
        }
    }

    private fun requestAccessTokenToSamsungAccountService() {
        // registrationCode is null here if both registration attempts failed.
        samsungAccountService.requestAccessToken(100, registrationCode, createRequestAccessBundle(command))
    }

    private fun createRequestAccessBundle(command: Command): Bundle {
        val bundle = get<Bundle>()

        // Only a renewal request carries the expired token; both kinds ask for the same additional
        // fields.
        if (command.requestNewToken) {
            bundle.putString("expired_access_token", command.expiredAccessToken.token)
            history.i(tag, "createRequestAccessBundle() - expiredToken[${command.expiredAccessToken}], commandId[${command.commandId}]")
        } else {
            history.d(tag, "createRequestAccessBundle() - request access token, commandId[${command.commandId}]")
        }

        bundle.putStringArray("additional", arrayOf("user_id", "cc"))

        return bundle
    }

    private fun waitReceiveAccessToken() {
        try {
            // The await result is ignored, so a timeout just returns whatever authData holds.
            accessTokenLatch.await(TIME_OUT, TimeUnit.SECONDS)
        } catch (exception: InterruptedException) {
            history.e(tag, "waitResponse() - timeOut() - $command")
        }
    }

    private fun clear() {
        history.i(tag, "clear() - $command")

        // Unregisters only if registration produced a code, and clears the code so it is not
        // reused.
        registrationCode?.let {
            samsungAccountService.unregisterCallback(it)
            registrationCode = null
        }

        context.unbindService(this)

        command = Command()

        // Counted-down latches stay open, so the next request needs new ones.
        accessTokenLatch = createCountLatch(1)
        serviceConnectionLatch = createCountLatch(1)
    }

    /*
     * Samsung account service callback methods
     */
    override fun onServiceConnected(componentName: ComponentName, binder: IBinder) {
        val service = iSAServiceWrapper.asInterface(binder)
        // Returning here leaves serviceConnectionLatch held, so the waiter times out and unbinds.
        if (service == null) {
            history.e(tag, "prepareWithBindedService() - samsungAccountService is null!")
            return
        } else {
            samsungAccountService = service
        }

        history.i(tag, "onServiceConnected() - $componentName")
        registerCallback()

        // The latch is released after the registration attempt, so the request is sent only once a
        // callback has been tried.
        serviceConnectionLatch.countDown()
    }

    /**
     * Register callback for receive result of request access token
     */
    private fun registerCallback() {
        try {
            registrationCode = getRegisterCallbackCode()

            if (registrationCode == null) {
                // A null code gets exactly one more attempt.
                registrationCode = getRegisterCallbackCode() // try again to register callback

                if (registrationCode == null) {
                    history.e(tag, "registerCallback() - register callback fail!, $command")
                } else {
                    history.w(tag, "registerCallback() - register callback again!")
                }
            }
        } catch (exception: RemoteException) {
            history.e(tag, "registerCallback() - occur RemoteException[${exception.message}], $command")
        }
    }

    private fun getRegisterCallbackCode() = samsungAccountService.registerCallback(
        "YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", context.packageName,
        samsungAccountCallback
    )

    override fun onServiceDisconnected(componentName: ComponentName) {
        history.i(tag, "onServiceDisconnected() - $componentName")

        // The wait is released on disconnect too, and the request then goes to whatever service
        // object is set.
        serviceConnectionLatch.countDown()
    }

    /*
     * Receive access token listener methods
     */
    override fun receiveAccessTokenSuccess(authData: AuthData) {
        // The whole object is replaced, including its resultCode.
        this.authData = authData
        history.i(tag, "receiveAccessTokenSuccess() - $authData")
        accessTokenLatch.countDown()
    }

    override fun receiveAccessTokenFail(errorCode: Int) {
        history.e(tag, "receiveAccessTokenFail() - errorCode[$errorCode]")
        // Codes that are not listed in ResultCode map to UNKNOWN_RESULT.
        authData.resultCode = ResultCode.get(errorCode)
        accessTokenLatch.countDown()
    }

}
