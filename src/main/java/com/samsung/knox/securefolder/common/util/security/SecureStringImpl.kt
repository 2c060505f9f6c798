/*
 * Masks text by XOR-ing its bytes with a key from SecureStringConstant, then Base64-encodes the
 * result behind a fixed marker and a one-digit key index. replaceSecureString encodes only
 * non-empty messages on user builds and returns all others unchanged. decode reverses encode by
 * reading the key index back out of the string.
 */
package com.samsung.knox.securefolder.common.util.security

import com.samsung.knox.securefolder.common.constant.SecureStringConstant
import com.samsung.knox.securefolder.common.util.device.SemSystemPropertiesUtil
import com.samsung.knox.securefolder.common.wrapper.android.RandomWrapper

import java.util.Base64

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SecureStringImpl: SecureString, KoinComponent {
    private val random: RandomWrapper by inject()
    private val semSystemPropertiesUtil: SemSystemPropertiesUtil by inject()

    private fun isNeedToReplace(message: String): Boolean {
        if (message.isEmpty()) {
            return false
        }
        return semSystemPropertiesUtil.isUserBuild()
    }

    private fun xorWithKey(bytes: ByteArray, key: ByteArray): ByteArray {
        // Repeats the key over the input. Applying it twice with the same key gives back the
        // original bytes, which is what lets decode undo encode.
        return ByteArray(bytes.size) { (bytes[it].toInt() xor key[it % key.size].toInt()).toByte() }
    }

    // Result: marker, one-digit key index, Base64 of the XOR-ed bytes, surrounded by spaces
    override fun encode(message: String, fixedIndex: Int): String {
        if (message.isEmpty()) {
            return ""
        }
        // Adds 4 to the chosen value: a random pick gives a key index from 4 to 7, and fixedIndex
        // 1 gives index 5.
        val index = (if(fixedIndex < 0) random.nextInt(4) else fixedIndex) + 4
        val bytes = message.toByteArray()
        val encoded = xorWithKey(bytes, SecureStringConstant.SECURE_STRING_ENCODING_V3_KEYS[index])
        return " #G\$E${index}${Base64.getEncoder().encodeToString(encoded)} "
    }

    override fun decode(message: String): String {
        val encoded = message.trim()
        // After trimming, the four marker characters sit at positions 0 to 3, so position 4 holds
        // the key digit.
        val version = "${encoded[4]}".toInt()
        val base64String = encoded.substring(5)
        val bytes = Base64.getDecoder().decode(base64String)
        val decoded = xorWithKey(bytes, SecureStringConstant.SECURE_STRING_ENCODING_V3_KEYS[version])
        return String(decoded)
    }

    override fun replaceSecureString(message: String): String {
        return if (isNeedToReplace(message)) encode(message) else message
    }
}
