/*
 * Callback pair for a token fetch: an integer error code on failure, or the resulting AuthData on
 * success.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.network.samsungaccount

interface ReceiveAccessTokenListener {
  fun receiveAccessTokenFail(errorCode: Int)
  fun receiveAccessTokenSuccess(authData: AuthData)
}
