package com.samsung.knox.securefolder.backuprestore.cloud.network.samsungaccount

/** A callback interface to receive Samsung Account authorization data. */
interface ReceiveAccessTokenListener {
    /**
     * Called when an authorization attempt has succeeded.
     *
     * @param authData A {@link AuthData} object
     */
    fun receiveAccessTokenSuccess(authData: AuthData)

    /**
     * Called when an authorization attempt has not succeeded.
     *
     * @param errorCode Error code of the authorization request.
     */
    fun receiveAccessTokenFail(errorCode: Int)
}
