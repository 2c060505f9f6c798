// Stand-in for the account app's token service interface (an AIDL interface of another app):
// register a callback, ask for an access token, unregister. A callback may fail with RemoteException, as an AIDL call does.
package aidl

import android.os.Binder
import android.os.Bundle
import android.os.IInterface
import android.os.RemoteException

interface AccessTokenService : IInterface {
    @Throws(RemoteException::class)
    fun registerCallback(clientID: String, clientSecret: String, packageName: String, callback: AccessTokenCallback): String?
    @Throws(RemoteException::class)
    fun requestAccessToken(requestID: Int, registrationCode: String?, data: Bundle): Boolean
    @Throws(RemoteException::class)
    fun unregisterCallback(registrationCode: String?): Boolean
}

/** The callback the account app answers on; the result bundle carries user_id, access_token, cc. */
interface AccessTokenCallback : IInterface {
    @Throws(RemoteException::class)
    fun onReceiveAccessToken(requestID: Int, isSuccess: Boolean, resultData: Bundle?)
    @Throws(RemoteException::class)
    fun onReceiveAuthCode(requestID: Int, isSuccess: Boolean, resultData: Bundle?)
    @Throws(RemoteException::class)
    fun onReceiveSCloudAccessToken(requestID: Int, isSuccess: Boolean, resultData: Bundle?)
    @Throws(RemoteException::class)
    fun onReceiveDisclaimerAgreement(requestID: Int, isSuccess: Boolean, resultData: Bundle?)
    @Throws(RemoteException::class)
    fun onReceivePasswordConfirmation(requestID: Int, isSuccess: Boolean, resultData: Bundle?)
    @Throws(RemoteException::class)
    fun onReceiveChecklistValidation(requestID: Int, isSuccess: Boolean, resultData: Bundle?)
}

/** Binder side of the callback, as the AIDL compiler's Stub would give it. */
abstract class ISACallbackStub : Binder(), AccessTokenCallback {
    override fun asBinder(): android.os.IBinder = this
}
