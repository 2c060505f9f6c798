/*
 * Derives a hex device identifier from a hardware id and the container type. getTargetDeviceId
 * calls generateDeviceId. That method takes the build serial on devices reporting no phone type,
 * or the IMEI otherwise. It requires the container to be the secure folder and hashes the
 * concatenated strings with PBKDF2WithHmacSHA1. Any failure, including an empty id or a container
 * other than the secure folder, is logged and turned into an empty string, which callers must
 * treat as no id.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.network

import android.os.Build
import android.telephony.TelephonyManager
import com.samsung.knox.securefolder.backupandrestore.util.ImeiChecker
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import java.math.BigInteger
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec

class DeviceIdImpl : KoinComponent, DeviceId {

    private val tag: String = "DeviceIdImpl"
    private val history: History by inject(named("backupRestoreHistory"))

    private val personaManagerUtil: PersonaManagerUtil by inject()
    private val telephonyManager: TelephonyManager by inject()
    private val imeiChecker: ImeiChecker by inject()

    override fun getTargetDeviceId(): String {
        var serialKey = ""
        // Catching every Exception covers the IllegalStateException from generateDeviceId and
        // whatever the serial or IMEI lookup throws, so this method never throws.
        try {
            serialKey = generateDeviceId()
        } catch (e: Exception) {
            history.e(tag, "getTargetDeviceId() - exception message[${e.message}]")
            history.t(e)
            serialKey = ""
        }

        return serialKey
    }

    private fun generateDeviceId(): String {
        val uniqueId = getClientUniqueId()
        if (uniqueId.isEmpty()) {
            throw IllegalStateException("generateDeviceId() - uniqueId is empty!")
        }

        // Empty outside the secure folder, so an id is only produced inside it.
        val personaType = getCurrentContainerType()
        if (personaType.isEmpty()) {
            throw IllegalStateException("generateDeviceId() - personaType is empty!")
        }

        return generateStrongDeviceIdHash(uniqueId, personaType)
    }

    private fun generateStrongDeviceIdHash(uniqueId: String, personaType: String): String {
        val strIdHash: String

        val keyId: CharArray = (uniqueId + personaType).toCharArray()
        val keySalt = "SALT_PLACEHOLDER".toByteArray()

        // 30 iterations and a 128-bit key give 16 bytes, hence a 32-character hex id; with the
        // fixed salt the same id and container always yield the same result.
        val keySpec = PBEKeySpec(keyId, keySalt, 30, 128)
        val f: SecretKeyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")

        val key = f.generateSecret(keySpec)
        val keyBytes = key.encoded

        strIdHash = toHex(keyBytes)
        return strIdHash
    }

    private fun getClientUniqueId(): String {
        // Build.getSerial throws SecurityException when the caller lacks the privileged
        // phone-state permission; getTargetDeviceId catches it.
        val clientId = if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
            Build.getSerial()
        } else {
            imeiChecker.getImei()
        }

        return clientId
    }

    private fun getCurrentContainerType(): String {
        var containerType = ""

        if (personaManagerUtil.isSecureFolder()) {
            containerType = "secure-folder"
        }

        return containerType
    }

    /**
     * Convert bytes to Hex string
     */
    private fun toHex(array: ByteArray): String {
        // Signum 1 keeps the value non-negative; toString(16) drops leading zero digits, which the
        // padding restores, e.g. bytes 00 0f give f, padding 3, and %03d of 0 prepends 000 for
        // 000f.
        val bigInteger = BigInteger(1, array)
        val hex: String = bigInteger.toString(16)
        val paddingLength = array.size * 2 - hex.length
        if (paddingLength > 0) return String.format("%0" + paddingLength + "d", 0) + hex else return hex
    }

    companion object
}
