/*
 * Encrypts and decrypts byte streams with AES in CBC mode, and builds and checks a password proof
 * for getEncryptSmartSwitchPassword and validatePassword. The stream methods use a 128-bit key
 * taken from a SHA-256 digest of a password string, and the first cipher block of each stream
 * holds its random IV. The salted decryptStream first stretches the password and salt with PBKDF2,
 * hex-encodes the result and then hashes that text. getEncryptSmartSwitchPassword returns a PBKDF2
 * hex key and an encrypted Base64 copy of originalCode, and validatePassword rebuilds that key and
 * accepts the password only if decryption gives originalCode back.
 */
package com.samsung.knox.securefolder.common.util

import android.util.Base64
import android.util.Log

import com.samsung.knox.securefolder.backuprestore.SmartSwitchRequest
import com.samsung.knox.securefolder.debug.dump.History

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.security.spec.InvalidKeySpecException

import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.CipherOutputStream
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class CryptographyUtilImpl : CryptographyUtil, KoinComponent {
    private val tag = javaClass.simpleName
    /**
     * Koin resolves this logger lazily on first use; it only records errors.
     */
    private val history: History by inject(named("backupRestoreHistory"))
    // Known plaintext whose encryption is used to verify a password
    private val originalCode = "SmartSwitchMobileTestText0192837465)(*&^%$#@!"
    private val cipherAlgorithm = "AES/CBC/PKCS5Padding"
    private val pbkdf2Algorithm = "PBKDF2WithHmacSHA1"
    /**
     * With 1000 iterations and a 256-bit key, PBKDF2 yields 32 bytes, which become 64 hex
     * characters. Changing either value changes every derived key, so data made before the change
     * would no longer decrypt.
     */
    private val numOfIterations = 1000
    private val keySize = 256
    private val secretKeySpecAlgorithm = "AES"


    /**
     * The first blockSize bytes (16 for AES) are the IV, and the rest of the stream is ciphertext.
     * The returned stream wraps inputStream, so closing it closes the input.
     */
    override fun decryptStream(inputStream: InputStream, userPassword: String, receivedSalt: String) : InputStream{
        val cipher = Cipher.getInstance(cipherAlgorithm)
        val initializationVector = ByteArray(cipher.blockSize)
        val ivRead = readFully(inputStream, initializationVector)
        // An empty stream and a short IV raise different messages: reading 0 bytes reports an
        // empty stream, while reading 5 bytes reports an incomplete IV.
        if (ivRead <= 0) {
            throw Exception("decryptStream(): inputStream is empty")
        }
        if (ivRead < initializationVector.size) {
            throw Exception("decryptStream(): IV is incomplete")
        }

        // The key is built in two steps: PBKDF2 turns the password and salt into a 64-character
        // hex string, and the first 16 bytes of that string's SHA-256 digest form the AES key.
        val secretKeySpec = generateSha256SecretKey(generateEncryptionKeyString(userPassword, receivedSalt))
        val ivParameterSpec = IvParameterSpec(initializationVector)
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec)
        return CipherInputStream(inputStream, cipher)
    }

    /**
     * Kotlin's toByteArray encodes the salt as UTF-8, so the same salt text always yields the same
     * key bytes.
     */
    private fun generateEncryptionKeyString(password: String, salt: String): String {
        val passwordArray = password.toCharArray()
        val saltArray = salt.toByteArray()
        val key : ByteArray? = generateEncryptionKeyByte(passwordArray, saltArray)

        // SecretKey.encoded may be null for keys without an encoding, so the null case throws
        // instead of returning an empty string.
        key?.let {
            return byteArrayToHexString(key)
        } ?: throw Exception("generateEncryptionKeyString: key is null")
    }


    /**
     * For example, byte 0xA7 (-89 as Int) gives (-89 and 0xff) shr 4 = 10, which is 'A', and -89
     * and 0x0f = 7, which is '7'. The infix calls evaluate from left to right, so the mask is
     * applied before the shift.
     */
    private fun byteArrayToHexString(data: ByteArray): String {
        val digits = "0123456789ABCDEF"
        val sb = StringBuilder(data.size * 2)
        for (i in data.indices) {
            var b: Int = data[i].toInt()
            b = b and 0xff shr 4
            sb.append(digits[b])
            b = data[i].toInt() and 0x0f
            sb.append(digits[b])
        }
        return sb.toString()
    }

    /**
     * Both exception types are logged to history and then rethrown, so the method never returns
     * null from its catch blocks.
     */
    private fun generateEncryptionKeyByte(password: CharArray, salt: ByteArray): ByteArray? {
        try {
            val key = generateSecretKey(password, salt)
            return key.encoded
        } catch (e: NoSuchAlgorithmException) {
            history.e(tag, "generateEncryptionKeyByte exception: ${Log.getStackTraceString(e)}")
            throw e
        } catch (e: InvalidKeySpecException) {
            history.e(tag, "generateEncryptionKeyByte exception: ${Log.getStackTraceString(e)}")
            throw e
        }
    }

    /**
     * The key is derived with PBKDF2-HMAC-SHA1, 1000 iterations and a 256-bit output.
     */
    private fun generateSecretKey(password: CharArray, salt: ByteArray): SecretKey {
        val factory = SecretKeyFactory.getInstance(pbkdf2Algorithm)
        val spec = PBEKeySpec(password, salt, numOfIterations, keySize)
        return factory.generateSecret(spec)
    }

    /**
     * This unsalted variant reads streams written by encryptStream, which hashes the password the
     * same way and writes the IV first.
     */
    override fun decryptStream(inputStream: InputStream, password: String) : InputStream {
        val secretKeySpec = generateSha256SecretKey(password)
        val cipher = Cipher.getInstance(cipherAlgorithm)

        val initializationVector = readIVFromInput(cipher.blockSize, inputStream)
        val ivParameterSpec = IvParameterSpec(initializationVector)

        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec)

        return CipherInputStream(inputStream, cipher)
    }

    /**
     * This throws when fewer than blockSize bytes can be read, including on an empty stream.
     */
    private fun readIVFromInput(cipherBlockSize: Int, inputStream: InputStream): ByteArray {
        val initializationVector = ByteArray(cipherBlockSize)
        if (readFully(inputStream, initializationVector) < initializationVector.size) {
            throw Exception("readIVFromInput(): IV is incomplete")
        }
        return initializationVector
    }

    /**
     * A single read may return fewer bytes than asked, so the loop continues until the buffer is
     * full. A count below buffer.size means the stream ended first.
     */
    private fun readFully(inputStream: InputStream, buffer: ByteArray): Int {
        var total = 0
        while (total < buffer.size) {
            val read = inputStream.read(buffer, total, buffer.size - total)
            if (read == -1) break
            total += read
        }
        return total
    }

    /**
     * The IV is written unencrypted before any ciphertext. CipherOutputStream writes the final
     * padded block only on close, so the caller must close the returned stream.
     */
    override fun encryptStream(outputStream: OutputStream, password: String) : OutputStream {
        val secretKeySpec = generateSha256SecretKey(password)
        val cipher = Cipher.getInstance(cipherAlgorithm)

        val initializationVector = generateRandomIV(cipher.blockSize)
        val ivParameterSpec = IvParameterSpec(initializationVector)
        writeIVToStream(outputStream, initializationVector)

        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec)

        return CipherOutputStream(outputStream, cipher)
    }


    private fun writeIVToStream(outputStream: OutputStream, initializationVector: ByteArray) {
        outputStream.write(initializationVector)
    }

    /**
     * A new SecureRandom is created on every call, and each IV comes out fresh.
     */
    private fun generateRandomIV(cipherBlockSize: Int): ByteArray {
        val initializationVector = ByteArray(cipherBlockSize)
        SecureRandom().nextBytes(initializationVector)
        return initializationVector
    }


    /**
     * Only the first 16 of the 32 digest bytes are kept, which makes this an AES-128 key.
     */
    private fun generateSha256SecretKey(password: String): SecretKeySpec {
        val digest = MessageDigest.getInstance("SHA-256")
        digest.update(password.toByteArray())
        val key = ByteArray(16)
        System.arraycopy(digest.digest(), 0, key, 0, key.size)
        return SecretKeySpec(key, secretKeySpecAlgorithm)
    }

    /**
     * The Pair holds the encoded code first and the hex key second. The code is an empty string if
     * encryption failed.
     */
    override fun getEncryptSmartSwitchPassword(password: String, salt: String): Pair<String, String>{
        val encryptionKey = generateEncryptionKeyString(password, salt)
        val encodedCode = getEncodedCode(password, encryptionKey)
        return Pair(encodedCode, encryptionKey)
    }

    /**
     * A null code returns false before any decryption is tried. A wrong password usually fails on
     * padding or yields different text; either way the result is false.
     */
    override fun validatePassword(password: String, salt: String, encodedCode: String?): Boolean {
        return try {
            val encryptionKey = generateEncryptionKeyString(password, salt)
            val decryptedCode = decrypt(encodedCode ?: return false, password, encryptionKey)
            // Changing originalCode would make every previously stored code fail this check.
            originalCode == decryptedCode
        } catch (e: Exception) {
            false
        }
    }

    /**
     * The method returns "SUCCESS", the exception message, or an empty string if that message is
     * null. A failure to open inputFile happens outside the try and propagates to the caller.
     * sessionKey serves as the PBKDF2 salt.
     */
    override fun decryptFile(inputFile: File, outputFile: File, request: SmartSwitchRequest): String {
        var str = "SUCCESS"
        FileInputStream(inputFile).use { fis ->
            try {
                decryptStream(fis, request.userPassword, request.sessionKey).use { cis ->
                    FileOutputStream(outputFile).use { fos ->
                        val buf = ByteArray(1024)
                        var len: Int
                        // Data is copied in 1024-byte chunks until the decrypting stream returns
                        // -1.
                        while (cis.read(buf, 0, buf.size).also { len = it } != -1) {
                            fos.write(buf, 0, len)
                        }
                    }
                }
            } catch (e: Exception) {
                str = e.message?:""
            }
        }
        return str
    }


    /**
     * The key here comes from a second PBKDF2 run that uses the hex key string as the salt. Input
     * that decodes to fewer bytes than one block makes the ByteArray size negative and throws.
     */
    private fun decrypt(code: String, password: String, key: String): String {
        val keySpec = getSecretKeySpec(password, key)
        val cipher = Cipher.getInstance(cipherAlgorithm)
        val encryptedIVAndText: ByteArray =
            Base64.decode(code.toByteArray(), Base64.NO_WRAP)

        // The decoded data is the IV followed by the ciphertext
        val ivByte = ByteArray(cipher.blockSize)
        // For example, 48 decoded bytes split into a 16-byte IV and 32 bytes of ciphertext.
        val textByte = ByteArray(encryptedIVAndText.size - ivByte.size)

        System.arraycopy(encryptedIVAndText, 0, ivByte, 0, ivByte.size)
        System.arraycopy(encryptedIVAndText, ivByte.size, textByte, 0, textByte.size)
        val ivParameterSpec = IvParameterSpec(ivByte)

        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivParameterSpec)

        val decryptedResult = cipher.doFinal(textByte)
        // The decrypted bytes are decoded as UTF-8 to match how encrypt encoded originalCode.
        return String(decryptedResult)
    }

    /**
     * Any failure is logged and turned into an empty string, so the caller gets no exception.
     */
    private fun getEncodedCode(password: String, key: String) : String {
        return try{
            encrypt(password, key)
        } catch(e : Exception){
            history.e(tag, "getEncodedCode() fail")
            ""
        }
    }

    /**
     * The output is Base64 without line breaks of the IV followed by the padded ciphertext of
     * originalCode. The random IV makes each call return a different string.
     */
    private fun encrypt(password: String, key: String): String {
        val keySpec = getSecretKeySpec(password, key)
        val cipher = Cipher.getInstance(cipherAlgorithm)
        val ivByte: ByteArray = generateRandomIV(cipher.blockSize)
        val ivParameterSpec = IvParameterSpec(ivByte)
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivParameterSpec)
        val encryptedText: ByteArray =
            cipher.doFinal(originalCode.toByteArray())
        val combinedIVAndText = ByteArray(ivByte.size + encryptedText.size)
        System.arraycopy(ivByte, 0, combinedIVAndText, 0, ivByte.size)
        System.arraycopy(encryptedText, 0, combinedIVAndText, ivByte.size, encryptedText.size)
        val encodedInfo: ByteArray =
            Base64.encode(combinedIVAndText, Base64.NO_WRAP)
        return String(encodedInfo)

    }

    /**
     * key is the 64-character hex string, used as salt bytes. The 256-bit PBKDF2 output gives an
     * AES-256 key.
     */
    private fun getSecretKeySpec(password: String, key: String): SecretKeySpec {
        val keyString = generateSecretKey(password.toCharArray(), key.toByteArray())
        return SecretKeySpec(keyString.encoded, secretKeySpecAlgorithm)
    }
}
