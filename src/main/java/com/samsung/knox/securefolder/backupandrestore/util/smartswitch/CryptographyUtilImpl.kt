package com.samsung.knox.securefolder.backupandrestore.util.smartswitch

import android.util.Base64
import android.util.Log
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.smartswitch.SmartSwitchRequest
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.MessageDigest
import java.security.SecureRandom
import java.security.spec.InvalidKeySpecException
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.CipherOutputStream
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec
import java.security.NoSuchAlgorithmException

/**
 * Crypt utility for Smart Switch backup/restore
 * This file does following - can be used to get encode password & encrypted stream
 */
class CryptographyUtilImpl : CryptographyUtil, KoinComponent {
    private val tag = "CryptographyUtilImpl"
    private val history: History by inject(named("backupRestoreHistory"))


    // for encode/decode
    private val originalCode = "SmartSwitchMobileTestText0192837465)(*&^%\$#@!"
    private val cipherAlgorithm = "AES/CBC/PKCS5Padding"
    private val pbkdf2Algorithm = "PBKDF2WithHmacSHA1"
    private val numOfIterations = 1000
    private val keySize = 256
    private val secretKeySpecAlgorithm = "AES"

    /**
     * This function generates random IV (Initialization vector) to use with cipher
     *
     * @param cipherBlockSize used to control the block size to use
     * @return Array of random bytes
     */
    private fun generateRandomIV(cipherBlockSize: Int): ByteArray {
        val byteIV = ByteArray(cipherBlockSize)
        val rand = SecureRandom()
        rand.nextBytes(byteIV)
        return byteIV
    }

    /**
     * This function generates a secret key based on the provided password, salt and number of
     * iterations and key size
     *
     * @param password Password
     * @param salt     Salt
     * @return Secret key (symmetric key)
     */
    @Throws(NoSuchAlgorithmException::class, InvalidKeySpecException::class)
    private fun generateSecretKey(password: CharArray, salt: ByteArray): SecretKey {
        val pbKeySpec = PBEKeySpec(password, salt, numOfIterations, keySize)
        val keyFactory = SecretKeyFactory.getInstance(pbkdf2Algorithm)
        return keyFactory.generateSecret(pbKeySpec)
    }

    /**
     * This function generates a secret key spec based on the provided hash password
     *
     * @param password hash password
     * @return Secret key spec
     */
    @Throws(NoSuchAlgorithmException::class)
    private fun generateSha256SecretKey(password: String): SecretKeySpec {
        val sha256Instance = MessageDigest.getInstance("SHA-256")
        sha256Instance.update(password.toByteArray(Charsets.UTF_8))
        val bytes = ByteArray(16)
        System.arraycopy(sha256Instance.digest(), 0, bytes, 0, bytes.size)
        return SecretKeySpec(bytes, secretKeySpecAlgorithm)
    }

    /**
     * This function retrieves IV (Initialization vector) from input stream
     *
     * @param cipherBlockSize used to control the block size to use
     * @param inputStream     input to read IV from
     * @return IV (Initialization vector)
     */
    @Throws(IOException::class)
    private fun readIVFromInput(cipherBlockSize: Int, inputStream: InputStream): ByteArray {
        val iv = ByteArray(cipherBlockSize)
        if (readFully(inputStream, iv) < iv.size) {
            throw IOException("readIVFromInput(): IV is incomplete")
        }
        return iv
    }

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
     * This function writes IV (Initialization vector) to the output stream
     *
     * @param outputStream       Output stream to write to
     * @param initializationVector IV to be written to the output stream
     */
    @Throws(IOException::class)
    private fun writeIVToStream(outputStream: OutputStream, initializationVector: ByteArray) {
        outputStream.write(initializationVector)
    }

    /**
     * This function generates a cipher based on provided key (password) and
     * expected block size
     *
     * @param outputStream Given output stream to write to
     * @param password     password
     * @return output stream (may not be equal to the original one)
     */
    @Throws(
        IOException::class,
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        NoSuchPaddingException::class
    )
    override fun encryptStream(outputStream: OutputStream, password: String): OutputStream {
        val key = generateSha256SecretKey(password)
        val cipher =
            Cipher.getInstance(cipherAlgorithm)
        val iv = generateRandomIV(cipher.blockSize)
        val ivSpec = IvParameterSpec(iv)
        //write iv to stream
        writeIVToStream(outputStream, iv)
        cipher.init(Cipher.ENCRYPT_MODE, key, ivSpec)
        return CipherOutputStream(outputStream, cipher)
    }

    /**
     * This function generates a cipher based on provided key (password) and
     * expected block size
     *
     * @param inputStream Given input stream to read from
     * @param password    password
     * @return input stream (may not be equal to the original one)
     */
    @Throws(
        IOException::class,
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        NoSuchPaddingException::class
    )
    override fun decryptStream(inputStream: InputStream, password: String): InputStream {
        val key = generateSha256SecretKey(password)
        val cipher = Cipher.getInstance(cipherAlgorithm)
        val iv = readIVFromInput(cipher.blockSize, inputStream)
        cipher.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(iv))
        return CipherInputStream(inputStream, cipher)
    }

    /**
     * Reads the IV from the stream and decrypts it with a key derived from the user password and salt
     */
    @Throws(Exception::class)
    fun decryptStream(
        inputStream: InputStream,
        userPassword: String,
        receivedSalt: String
    ): InputStream {
        val cipher =
            Cipher.getInstance(cipherAlgorithm)
        val iv = ByteArray(cipher.blockSize)
        val ivRead = readFully(inputStream, iv)
        if (ivRead <= 0) {
            throw Exception("decryptStream(): inputStream is empty")
        }
        if (ivRead < iv.size) {
            throw Exception("decryptStream(): IV is incomplete")
        }
        cipher.init(
            Cipher.DECRYPT_MODE, generateSha256SecretKey(
                generateEncryptionKeyString(
                    userPassword, receivedSalt
                )
            ), IvParameterSpec(iv)
        )
        return CipherInputStream(inputStream, cipher)
    }

    /**
     * This function can be used to get encoded password (salt, code)
     *
     * @param password   password
     * @param salt user salt
     * @return salt & encoded password
     */
    override fun getEncryptSmartSwitchPassword(password: String, salt: String): Pair<String, String> {
        val currentSessionKey = generateEncryptionKeyString(password, salt)
        val encodedCode = getEncodedCode(password, currentSessionKey)
        return Pair(encodedCode, currentSessionKey)
    }

    override fun validatePassword(password: String, salt: String, encodedCode: String): Boolean {
        return try {
            val currentSessionKey = generateEncryptionKeyString(password, salt)
            val result = decrypt(encodedCode, password, currentSessionKey)
            originalCode == result
        } catch (e: Exception) {
            false
        }
    }

    override fun decryptFile(inputFile: File, outputFile: File, request: SmartSwitchRequest): String {
        FileInputStream(inputFile).use { fileInputStream ->
            try {
                return decryptStream(
                    fileInputStream,
                    request.userPassword,
                    request.sessionKey
                ).use { cryptStream ->
                    FileOutputStream(outputFile).use { decryptedfile ->
                        val buffer = ByteArray(1000)
                        var read = cryptStream.read(buffer, 0, 1000)
                        while (read != -1) {
                            decryptedfile.write(buffer, 0, read)
                            read = cryptStream.read(buffer, 0, 1000)

                        }
                    }
                    "SUCCESS"
                }
            } catch (e: Exception) {
                return e.message ?: ""
            }
        }
    }

    /**
     * This function can be used to generate encrypted code from given password with session key
     *
     * @param password     password
     * @param salt session key
     * @return encoded password
     */
    private fun getEncodedCode(password: String, salt: String): String {
        return try {
            encrypt(password, salt)
        } catch (e: Exception) {
            history.e(tag, "getEncodedCode() fail")
            ""
        }
    }

    /**
     * This function can be used to get secret key spec based on provided password and salt
     *
     * @param password password
     * @param salt user salt
     * @return Secret key
     */
    @Throws(NoSuchAlgorithmException::class, InvalidKeySpecException::class)
    private fun getSecretKeySpec(password: String, salt: String): SecretKeySpec {
        val key = generateSecretKey(password.toCharArray(), salt.toByteArray(Charsets.UTF_8))
        return SecretKeySpec(key.encoded, secretKeySpecAlgorithm)
    }

    /**
     * This function generates hex string from given byte array
     *
     * @param data byte array
     * @return Hex string
     */
    private fun byteArrayToHexString(data: ByteArray): String {
        val hexRepresentation = CharArray(2 * data.size)
        for (bytePosition in data.indices) {
            var nibble =
                (data[bytePosition].toInt() and 0xF0 shr 4) // First character is the MSB
            val characterOffset = if (nibble < 10) 0x30 else 0x37
            hexRepresentation[2 * bytePosition] =
                (nibble + characterOffset).toChar() // Using the ASCII table
            nibble = data[bytePosition].toInt() and 0x0F
            // Second character is the LSB
            val secondCharOffset = if (nibble < 10) 0x30 else 0x37
            hexRepresentation[2 * bytePosition + 1] = (nibble + secondCharOffset).toChar()
        }
        return String(hexRepresentation)
    }

    /**
     * This function can be used to generate encryption key using the password + salt
     *
     * @param password encryption password
     * @param salt user salt
     * @return Generated encryption key
     */
    private fun generateEncryptionKeyString(password: String, salt: String): String {
        val keyBytes = generateEncryptionKeyByte(password.toCharArray(), salt.toByteArray(Charsets.UTF_8))
            ?: throw Exception("generateEncryptionKeyString: key is null")
        return byteArrayToHexString(keyBytes)
    }

    /**
     * This function can be used to generate encryption key using password + salt
     *
     * @param password encryption password
     * @param salt user salt
     * @return Byte array of generated encryption key
     */
    @Throws(
        NoSuchAlgorithmException::class,
        InvalidKeySpecException::class
    )
    private fun generateEncryptionKeyByte(password: CharArray, salt: ByteArray): ByteArray? {
        try {
            return generateSecretKey(password, salt).encoded
        } catch (e: NoSuchAlgorithmException) {
            history.e(tag, "generateEncryptionKeyByte exception: ${Log.getStackTraceString(e)}")
            throw e
        } catch (e: InvalidKeySpecException) {
            history.e(tag, "generateEncryptionKeyByte exception: ${Log.getStackTraceString(e)}")
            throw e
        }
    }

    /**
     * This function generates a cipher based on provided key (password), salt and
     * expected block size
     *
     * @param password password
     * @param salt user salt
     * @return encoded code (encrypted original code)
     * @throws Exception
     */
    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        InvalidKeySpecException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    private fun encrypt(password: String, salt: String): String {
        val key = getSecretKeySpec(password, salt)
        val cipher = Cipher.getInstance(cipherAlgorithm)
        val iv = generateRandomIV(cipher.blockSize)
        val ivSpec = IvParameterSpec(iv)
        cipher.init(Cipher.ENCRYPT_MODE, key, ivSpec)
        val originText = originalCode.toByteArray(Charsets.UTF_8)
        val ret = cipher.doFinal(originText)
        var ivAndEncodedCode = ByteArray(iv.size + ret.size)
        System.arraycopy(iv, 0, ivAndEncodedCode, 0, iv.size)
        System.arraycopy(ret, 0, ivAndEncodedCode, iv.size, ret.size)
        ivAndEncodedCode = Base64.encode(ivAndEncodedCode, Base64.NO_WRAP)
        val result = String(ivAndEncodedCode, Charsets.UTF_8)
        return result
    }

    /**
     * This function generates a cipher based on provided key (password), salt and
     * expected block size
     *
     * @param encodedCode encrypted original code & iv value
     * @param password password
     * @param salt user salt
     * @return decrypted code
     * @throws Exception
     */
    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        InvalidKeySpecException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    private fun decrypt(encodedCode: String, password: String, salt: String): String {
        val key: SecretKeySpec = getSecretKeySpec(password, salt)
        val cipher = Cipher.getInstance(cipherAlgorithm)
        val ivAndEncodedCode = Base64.decode(
            encodedCode.toByteArray(Charsets.UTF_8), Base64.NO_WRAP
        )
        val iv = ByteArray(cipher.blockSize)
        val encodedCode = ByteArray(ivAndEncodedCode.size - iv.size)
        System.arraycopy(ivAndEncodedCode, 0, iv, 0, cipher.blockSize)
        System.arraycopy(ivAndEncodedCode, iv.size, encodedCode, 0, encodedCode.size)
        val ivSpec = IvParameterSpec(iv)
        cipher.init(Cipher.DECRYPT_MODE, key, ivSpec)
        val decryptText = cipher.doFinal(encodedCode)
        val result = String(decryptText, Charsets.UTF_8)
        return result
    }

    /**
     * Get Koin context
     */
    override fun getKoin(): Koin {
        return GlobalContext.get()
    }
}
