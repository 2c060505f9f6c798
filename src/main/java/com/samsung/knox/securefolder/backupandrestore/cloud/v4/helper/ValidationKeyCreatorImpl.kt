/*
 * Builds upload validation keys by XOR-ing a file's hex content hash, digit by digit, with the
 * SHA-256 hex of the authorization token. The token loses its bearer prefix and is hashed once at
 * construction, so each key costs only the per-digit XOR. Both hashes must be the same length, or
 * the key is refused.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.v4.helper

import com.samsung.knox.securefolder.backupandrestore.cloud.model.CloudItem
import org.koin.core.component.KoinComponent
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

internal class ValidationKeyCreatorImpl(
    authentication: String
) : KoinComponent,
        ValidationKeyCreator {

    private val authTokenHash : String
    init {
        val removedAuthPrefix = removeAuthenticationPrefix(authentication)
        this.authTokenHash = sha256(removedAuthPrefix)
    }

    override fun getValidationKey(cloudItem: CloudItem): String {
        val fileHash = cloudItem.fileContentHash
        // The token hash is always 64 hex digits, so a file hash of any other length is rejected
        // before the loop can index past either string.
        if (fileHash.length != authTokenHash.length) {
            throw IllegalArgumentException("Cloud item's hash key size is not match with token hash key!!")
        }
        val xorResultStringList = ArrayList<String>(fileHash.length)
        var hashIteratorIdx = 0
        // XOR each hex digit of the file hash with the matching digit of the token hash
        for (filehashChar in fileHash) {
            // Each pair of hex digits gives a value from 0 to 15, so each result is one hex digit.
            // For example, 'a' (10) xor '3' (3) is 9, which gives "9". A non-hex character throws.
            val xorValue = authTokenHash[hashIteratorIdx].digitToInt(16) xor filehashChar.digitToInt(16)
            val xorResultString = xorValue.toString(16)
            xorResultStringList.add(xorResultString)
            hashIteratorIdx++
        }
        return xorResultStringList.joinToString(separator = "")
    }

    private fun removeAuthenticationPrefix(authentication: String): String {
        return authentication.removePrefix("Bearer ")
    }

    private fun sha256(data: String) : String {
        val authBytes = getAuthenticationByteArray(data)
        val digestBytes = getDigest().digest(authBytes)
        // The "%02x" format pads each byte to two lowercase digits, so the 32 digest bytes give 64
        // characters.
        return "" +
                digestBytes.joinToString(separator = "") { "%02x".format(it) } +
                ""
    }

    private fun getAuthenticationByteArray(data: String): ByteArray {
        return data.toByteArray(StandardCharsets.UTF_8)
    }

    private fun getDigest(): MessageDigest {
        try {
            return MessageDigest.getInstance("SHA-256")
        } catch (e: NoSuchAlgorithmException) {
            throw IllegalArgumentException(e)
        }
    }
}
