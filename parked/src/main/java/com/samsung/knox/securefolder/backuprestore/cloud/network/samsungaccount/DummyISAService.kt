/*
 * Implements ISAService as a stub with no behavior: registration yields an empty string,
 * unregistration and every request method return false, and asBinder returns null, so callers see
 * each operation as refused.
 */
package com.samsung.knox.securefolder.backuprestore.cloud.network.samsungaccount

import android.os.Bundle
import android.os.IBinder

import com.solvalor.sa.aidl.ISACallback
import com.solvalor.sa.aidl.ISAService

import org.koin.core.component.KoinComponent

class DummyISAService : ISAService, KoinComponent {
    /**
     * Ignores the client credentials and the callback, so no ISACallback is ever invoked through
     * this object.
     */
    override fun registerCallback(
        clientID: String,
        clientSecret: String,
        packageName: String,
        callback: ISACallback
    ): String = ""

    override fun unregisterCallback(registrationCode: String?): Boolean = false

    override fun requestAccessToken(
        requestID: Int,
        registrationCode: String?,
        data: Bundle
    ): Boolean = false

    override fun requestSCloudAccessToken(
        requestID: Int,
        registrationCode: String?,
        data: Bundle
    ): Boolean = false

    override fun requestDisclaimerAgreement(
        requestID: Int,
        registrationCode: String?,
        data: Bundle
    ): Boolean = false

    override fun requestChecklistValidation(
        requestID: Int,
        registrationCode: String?,
        data: Bundle
    ): Boolean = false

    override fun requestAuthCode(
        requestID: Int,
        registrationCode: String?,
        data: Bundle
    ): Boolean = false

    override fun requestPasswordConfirmation(
        requestID: Int,
        registrationCode: String?,
        data: Bundle
    ): Boolean = false

    /**
     * Returns null, so this object has no binder to pass to other components.
     */
    override fun asBinder(): IBinder? = null
}
