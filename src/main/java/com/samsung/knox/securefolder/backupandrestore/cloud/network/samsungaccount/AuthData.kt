/*
 * Bundles the user id, access token, country code and a changeable result code from an account
 * request. The raw strings are wrapped when the object is built, and the validity checks delegate
 * to those wrappers.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.network.samsungaccount

import org.koin.core.component.KoinComponent

class AuthData(
  userId: String = "",
  accessToken: String = "",
  val countryCode: String = "",
  var resultCode: ResultCode = ResultCode.UNKNOWN_RESULT
) : KoinComponent {
  val userId = UserId(userId)
  val accessToken = AccessToken(accessToken)

  fun isValidAccessToken(): Boolean {
    return accessToken.isValid()
  }

  /**
   * Both the user id and the token must pass. A default instance fails because its empty token is
   * invalid.
   */
  fun isValidData(): Boolean {
    return isValidUserId() && isValidAccessToken()
  }

  fun isValidUserId(): Boolean {
    return userId.isValid
  }

  override fun toString(): String {
    return "AuthData{ $userId, $accessToken, countryCode[$countryCode], " +
      "resultCode[$resultCode] }"
  }

  companion object
}
