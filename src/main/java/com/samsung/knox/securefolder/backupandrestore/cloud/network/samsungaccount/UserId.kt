/*
 * Wraps a user id string and treats any non-empty value as valid. toString passes the id through
 * CloudMessageUtil.replaceSecureMessage, so printed output shows the processed form.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.network.samsungaccount

import com.samsung.knox.securefolder.backupandrestore.cloud.common.CloudMessageUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class UserId(val id: String): KoinComponent {

    private val cloudMessageDelegate = inject<CloudMessageUtil>()
    private val cloudMessage by cloudMessageDelegate

    /**
     * A whitespace-only id still counts as valid.
     */
    val isValid: Boolean
        get() = id.isNotEmpty()

    override fun toString(): String {
        return buildString {
            append("UserId[")
            append(cloudMessage.replaceSecureMessage(id))
            append("]")
        }
    }
}
