/*
 * Supplies the device IMEI and serial number as DeviceIds. Each value passes through one helper
 * that turns null or empty into null and appends a fixed suffix when the secure folder check is
 * true.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.v4.tokenmanager

import android.annotation.SuppressLint
import android.os.Build
import android.telephony.TelephonyManager
import com.samsung.knox.securefolder.backupandrestore.util.ImeiChecker
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import identity.DeviceIds
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

@SuppressLint("HardwareIds")
internal class DeviceIdSupplierImpl : DeviceIds, KoinComponent {

    private val imeiChecker: ImeiChecker by inject()
    private val telephonyManager: TelephonyManager by inject()
    private val personaManagerUtil: PersonaManagerUtil by inject()

    private fun addSecureFolderPostfix(value: String?): String? {
        if (value.isNullOrEmpty()) {
            return null
        }

        // For example, an IMEI of "123" becomes "123secure-folder" inside the secure folder and
        // stays "123" elsewhere.
        val isSecureFolder = personaManagerUtil.isSecureFolder()
        return if (isSecureFolder) {
            value + "secure-folder"
        } else {
            value
        }
    }

    override fun getImei(): String? = addSecureFolderPostfix(getRawImei())

    private fun getRawImei(): String? {
        // A device with no phone radio reports no IMEI, so the checker is not asked.
        if (telephonyManager.phoneType == TelephonyManager.PHONE_TYPE_NONE) {
            return null
        }
        return imeiChecker.getImei()
    }


    override fun getSerial(): String? = addSecureFolderPostfix(Build.getSerial())
}
