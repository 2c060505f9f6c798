/*
 * Wraps an access token string, which is valid only when it is not empty (the default is empty);
 * toString passes the token through CloudMessageUtil before printing it.
 */
package com.samsung.knox.securefolder.backuprestore.cloud.network.samsungaccount

import com.samsung.knox.securefolder.backuprestore.cloud.CloudMessageUtil

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AccessToken(
    val token: String = ""
) : KoinComponent {
    private val cloudMessage: CloudMessageUtil by inject()

    fun isValid() = token.isNotEmpty()

    override fun toString() = "AccessToken[${cloudMessage.replaceSecureMessage(token)}]"
}
