/*
 * Base for cloud credentials: subclasses supply the authorization and trace id, checkValidation
 * rejects empty values, and toString masks both for logging.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.model

import com.samsung.knox.securefolder.backupandrestore.cloud.common.CloudMessageUtil

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

abstract class CloudToken : KoinComponent {
    private val messageUtil: CloudMessageUtil by inject()

    abstract val authorization: String

    abstract val traceId: String

    /**
     * Throws IllegalArgumentException on the first empty value and checks authorization before
     * traceId, so when both are empty only the authorization error is reported.
     */
    fun checkValidation() {
        if (authorization.isEmpty()) {
            throw IllegalArgumentException("CloudToken - authorization is empty!!")
        }

        if (traceId.isEmpty()) {
            throw IllegalArgumentException("CloudToken - trade id is empty!!")
        }
    }

    override fun toString(): String {
        return "authorization: [${messageUtil.replaceSecureMessage(authorization)}]," +
                System.lineSeparator() +
                "traceId: [${messageUtil.replaceSecureMessage(traceId)}]"
    }
}
