/*
 * Declares password checks, file decryption for a restore request, and stream encryption and
 * decryption; implementations do the work, and the stream methods may throw any exception.
 */
package com.samsung.knox.securefolder.common.util

import com.samsung.knox.securefolder.backuprestore.SmartSwitchRequest
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import kotlin.Pair

interface CryptographyUtil {
    fun getEncryptSmartSwitchPassword(smartSwitchPassword:String, salt:String): Pair<String, String>
    /**
     * encryptedPassword is nullable, so each implementation must decide what a null stored value
     * yields.
     */
    fun validatePassword(password: String, salt: String, encryptedPassword: String?):Boolean
    fun decryptFile(sourceFile: File, targetFile:File, request: SmartSwitchRequest): String
    @Throws(Exception::class)
    fun encryptStream(stream:OutputStream, password:String):OutputStream
    @Throws(Exception::class)
    fun decryptStream(stream: InputStream, password:String):InputStream
    /**
     * Same as the two-argument overload, but the caller supplies the salt.
     */
    @Throws(Exception::class)
    fun decryptStream(stream: InputStream, password:String, salt:String):InputStream

}
