/*
 * Wraps an account user id, which counts as valid only when non-empty. toString passes the id
 * through replaceSecureMessage before printing it.
 */
package com.samsung.knox.securefolder.backuprestore.cloud.network.samsungaccount

import com.samsung.knox.securefolder.backuprestore.cloud.CloudMessageUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class UserId(val id: String) : KoinComponent {
    private val cloudMessage: CloudMessageUtil by inject()

    val isValid: Boolean
        get() = id.isNotEmpty()

    override fun toString(): String {
        return "UserId[" + cloudMessage.replaceSecureMessage(id) + "]"
    }
}
