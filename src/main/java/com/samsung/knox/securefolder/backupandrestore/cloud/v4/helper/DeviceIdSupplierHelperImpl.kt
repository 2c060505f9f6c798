/*
 * Supplies device identifiers for cloud backup. IMEI and serial both pass through one helper that
 * turns a null or empty value into null. When the persona check reports a secure folder, the
 * helper appends "secure-folder", so the value differs from the one produced outside it. The IMEI
 * lookup is skipped for devices whose phone type is none.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.v4.helper

import com.samsung.knox.securefolder.backupandrestore.util.ImeiChecker
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import android.os.Build
import android.telephony.TelephonyManager

class DeviceIdSupplierHelperImpl : DeviceIdSupplierHelper, KoinComponent {

    companion object {
        const val SECURE_FOLDER_POSTFIX = "secure-folder"
    }

    private val imeiChecker: ImeiChecker by inject()
    private val telephonyManager: TelephonyManager by inject()
    private val personaManagerUtil: PersonaManagerUtil by inject()

    /**
     * For example, inside a secure folder "1234" becomes "1234secure-folder", and "" becomes null
     * in either context.
     */
    private fun addSecureFolderPostfix(value: String?) = if (value.isNullOrEmpty()) {
        null
    } else if (personaManagerUtil.isSecureFolder()) {
        StringBuilder(value).apply {
            append(SECURE_FOLDER_POSTFIX)
        }.toString()
    } else {
        value
    }

    // Devices without a phone radio have no IMEI
    private fun getRawImei(): String? {
        if (telephonyManager.phoneType == TelephonyManager.PHONE_TYPE_NONE) {
            return null
        }

        // ImeiChecker's result goes through the same null-or-empty check in
        // addSecureFolderPostfix.
        return imeiChecker.getImei()
    }

    override fun getImei() = addSecureFolderPostfix(getRawImei())

    /**
     * Unlike getImei, the serial is read without any phone-type check.
     */
    override fun getSerial() =
        addSecureFolderPostfix(
            Build.getSerial()
        )
}
