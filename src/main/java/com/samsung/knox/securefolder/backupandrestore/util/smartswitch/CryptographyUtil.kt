/*
 * Declares the password-based encryption used by Smart Switch backup and restore: stream wrappers
 * for each direction, whole-file decryption for a request, and creating and checking an encoded
 * password with a salt.
 */
package com.samsung.knox.securefolder.backupandrestore.util.smartswitch

import com.samsung.knox.securefolder.common.smartswitch.SmartSwitchRequest
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.NoSuchPaddingException

interface CryptographyUtil {
    /**
     * In CryptographyUtilImpl the result is a status string, "SUCCESS" or the caught exception's
     * message, instead of a thrown error.
     */
    fun decryptFile(inputFile: File, outputFile: File, request: SmartSwitchRequest): String

    @Throws(
        IOException::class,
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        NoSuchPaddingException::class
    )
    fun decryptStream(inputStream: InputStream, password: String): InputStream

    @Throws(
        IOException::class,
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        NoSuchPaddingException::class
    )
    /**
     * In CryptographyUtilImpl a random IV is written to outputStream before the cipher wrapper is
     * returned, which decryptStream then reads back first.
     */
    fun encryptStream(outputStream: OutputStream, password: String): OutputStream
    /**
     * In CryptographyUtilImpl the pair holds the encoded code first and the derived session key
     * second.
     */
    fun getEncryptSmartSwitchPassword(password: String, salt: String): Pair<String, String>
    /**
     * In CryptographyUtilImpl this returns false on any exception.
     */
    fun validatePassword(password: String, salt: String, encodedCode: String): Boolean
}
