/*
 * Supplies the two DeviceId strings: cloudDeviceId comes straight from the injected cloud wrapper,
 * and targetDeviceId is derived on the device. The derived id joins a hardware identifier with a
 * container tag that is set only inside the secure folder. The pair is run through PBKDF2, and the
 * resulting key is hex-encoded. Both getters log failures to the backup-restore History and return
 * an empty string instead of throwing, so callers must treat an empty value as unavailable.
 */
package com.samsung.knox.securefolder.backuprestore.cloud.network

import android.os.Build
import android.telephony.TelephonyManager
import com.samsung.android.sdk.scloud.exception.SamsungCloudException
import com.samsung.knox.securefolder.common.util.PersonaManagerUtil
import com.samsung.knox.securefolder.common.wrapper.cloud.SamsungCloudWrapper
import com.samsung.knox.securefolder.debug.dump.History
import java.math.BigInteger
import java.security.NoSuchAlgorithmException
import java.security.spec.InvalidKeySpecException
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class DeviceIdImpl : KoinComponent, DeviceId {
    private val tag = javaClass.simpleName

    companion object {
        private const val PERSONA_SECURE = "secure-folder"
    }

    private val history by inject<History>(named("backupRestoreHistory"))
    private val personaManagerUtil by inject<PersonaManagerUtil>()
    private val telephonyManager by inject<TelephonyManager>()
    private val samsungCloudWrapper by inject<SamsungCloudWrapper>()

    override val cloudDeviceId: String
        get() {
            var deviceId = ""
            try {
                deviceId = samsungCloudWrapper.getDeviceId()

                // An empty id from the wrapper is only logged and is still returned as is.
                if (deviceId.isEmpty()) {
                    history.e(tag, "getCloudDeviceId() - return device id is empty!")
                }
            } catch (exception: SamsungCloudException) {
                history.e(tag, "getCloudDeviceId() - exception message[${exception.message}]")
                history.t(exception)
                deviceId = ""
            }
            return deviceId
        }

    override val targetDeviceId: String
        get() {
            return try {
                generateDeviceId()
            } catch (exception: Exception) {
                history.e(tag, "getTargetDeviceId() - exception message[${exception.message}]")
                history.t(exception)
                ""
            }
        }

    @Throws(NoSuchAlgorithmException::class, InvalidKeySpecException::class)
    private fun generateDeviceId(): String {
        val uniqueId = getClientUniqueId()
        if (uniqueId.isEmpty()) throw IllegalStateException("generateDeviceId() - uniqueId is empty!")

        // Outside the secure folder the container type is empty, so generation throws and
        // targetDeviceId ends up empty.
        val personaType = getCurrentContainerType()
        if (personaType.isEmpty()) throw IllegalStateException("generateDeviceId() - personaType is empty!")

        return generateStrongDeviceIdHash(uniqueId, personaType)
    }

    private fun getClientUniqueId(): String {
        val uniqueId: String
        // Devices reporting PHONE_TYPE_NONE use the build serial; all others use the telephony
        // device id, with null turned into an empty string.
        uniqueId =
            if (telephonyManager.phoneType == TelephonyManager.PHONE_TYPE_NONE) Build.getSerial() else telephonyManager.deviceId
                ?: ""

        return uniqueId
    }

    private fun getCurrentContainerType() = if (personaManagerUtil.isSecureFolder()) {
        PERSONA_SECURE
    } else {
        ""
    }

    @Throws(NoSuchAlgorithmException::class, InvalidKeySpecException::class)
    private fun generateStrongDeviceIdHash(
        uniqueID: String,
        personaType: String
    ): String {
        val ITERATION_COUNT = 30
        val KEY_LENGTH = 128
        // The two inputs are joined with no separator; for example, unique id 123 and
        // secure-folder give the password 123secure-folder.
        val data = "$uniqueID$personaType".toCharArray()
        val salt = "LINDOR".toByteArray()
        // PBKDF2 with HMAC-SHA1, a fixed salt and 30 iterations yields a 128-bit key, so the same
        // identifier and container always produce the same id.
        val spec = PBEKeySpec(data, salt, ITERATION_COUNT, KEY_LENGTH)

        val skf = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
        val key: SecretKey = skf.generateSecret(spec)
        val result: ByteArray = key.encoded
        // The 16 key bytes become 32 hex characters.
        return toHex(result)
    }

    private fun toHex(array: ByteArray): String {

        // Converts the bytes to lower-case hex form,
        //   left-padded with zeros to two characters per byte
        var hexStringBuilder = BigInteger(1, array).toString(16)
        // BigInteger drops leading zero bytes, so the missing digits are added back; for example,
        // bytes 00 0f give f, paddingLength is 3 and the result is 000f.
        val paddingLength = array.size * 2 - hexStringBuilder.length
        if (paddingLength > 0) {
            hexStringBuilder = String.format("%0" + paddingLength + "d", 0) + hexStringBuilder
        }
        return hexStringBuilder
    }
}
