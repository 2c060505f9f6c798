/*
 * Wraps an access token string, treats it as valid only when it is non-empty, and prints it
 * through CloudMessageUtil instead of printing the raw text.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.network.samsungaccount

import com.samsung.knox.securefolder.backupandrestore.cloud.common.CloudMessageUtil

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class AccessToken(val token: String = "") : KoinComponent {
  /**
   * Resolved from Koin only on the first toString call, so a token that is never printed never
   * touches the container.
   */
  private val cloudMessage: CloudMessageUtil by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    get()
  }

  fun isValid(): Boolean {
    return token.isNotEmpty()
  }

  override fun toString(): String {
    return "AccessToken[${cloudMessage.replaceSecureMessage(token)}]"
  }
}
