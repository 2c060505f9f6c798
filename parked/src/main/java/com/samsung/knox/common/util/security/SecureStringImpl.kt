/*
 * Masks text by XORing its bytes with a key picked at random from SecureStringConstant, then
 * Base64-encoding the result after a marker and a one-digit key index. decode reverses these
 * steps, and replaceSecureString encodes only non-empty messages on user builds.
 */
package com.samsung.knox.common.util.security

import com.samsung.knox.common.constant.SecureStringConstant
import com.samsung.knox.common.util.device.SemSystemPropertiesUtil
import com.samsung.knox.common.wrapper.android.RandomWrapper
import java.util.Base64
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SecureStringImpl: SecureString, KoinComponent {

    private val random by inject<RandomWrapper>()
    private val semSystemPropertiesUtil by inject<SemSystemPropertiesUtil>()


    override fun replaceSecureString(message: String): String {
        if (!isNeedToReplace(message)) {
            return message
        }
        return encode(message)
    }

    override fun encode(message: String): String {
        // Adds 4 to nextInt(4), so the key index starts at 4. It is written as a single character,
        // which is why decode can read back only indices 0 to 9.
        val version = random.nextInt(4) + 4
        val valueToEncrypt = message.toByteArray()
        val newValue = valueToEncrypt.xorWithKey(SecureStringConstant.SECURE_STRING_ENCODING_V3_KEYS[version])
        return StringBuilder().append(" #G\$E")
            .append(version)
            .append(Base64.getEncoder().encodeToString(newValue))
            .append(" ")
            .toString()
    }

    override fun decode(message: String): String {
        val trimValue = message.trim()

        // trim removes the leading space, so the marker fills indices 0 to 3 and index 4 holds the
        // digit. For "#G$E5QUJD", the version is 5 and the Base64 text starts at index 5.
        val version = Integer.parseInt(String(byteArrayOf(
            trimValue[4].code.toByte()
        )))

        val base64EncodedString = trimValue.substring(5) // start with 0 index
        val base64DecodedValue = Base64.getDecoder().decode(base64EncodedString)
        val decodeValue = base64DecodedValue.xorWithKey(SecureStringConstant.SECURE_STRING_ENCODING_V3_KEYS[version])

        return String(decodeValue)
    }


    private fun isNeedToReplace(message: String): Boolean {
        if (message.isEmpty()) return false

        return semSystemPropertiesUtil.isUserBuild()
    }

    private fun ByteArray.xorWithKey(key: ByteArray): ByteArray {
        val out = ByteArray(size)
        for (i in indices) {
            // The key repeats cyclically: a 5-byte message with a 3-byte key uses key bytes 0, 1,
            // 2, 0, 1.
            out[i] = this[i].toInt().xor(key[i.rem(key.size)].toInt()).toByte()
        }
        return out
    }

}
