package com.samsung.knox.securefolder.common.util

import java.io.FileInputStream
import java.security.MessageDigest

/**
 * A hashing utility class for generating SHA-256 based hashes of given inputs.
 */
class HashUtilImpl : HashUtil {
    /**
     * One digest is shared by every method here. Each completed digest() call resets it, so calls
     * on the same instance must not overlap.
     */
    private val digest by lazy {
        MessageDigest.getInstance("SHA-256")
    }

    private fun convertByteArrayToHexString(digest: ByteArray): String {
        // Adding 0x100 and dropping the first char keeps two hex digits per byte: 0x0a gives 266,
        // "10a", then "0a"; -1 gives 511, "1ff", then "ff".
        return digest.map { Integer.toString((it.toInt() and 0xff) + 0x100, 16).substring(1) }.joinToString("")
    }

    /**
     * Generates a string containing the SHA-256 checksum of the given file's contents.
     *
     * @param filepath The filepath of which to calculate checksum
     * @return The checksum string for given file, or an empty string on failure.
     */
    override fun checksumContentsGenerator(filepath: String): String {
        try {
            FileInputStream(filepath).use { fis ->
                val buffer = ByteArray(256 * 1024)
                while (true) {
                    val nread = fis.read(buffer)
                    if (nread == -1) {
                        break
                    }
                    digest.update(buffer, 0, nread)
                }
                val resultByteArray = digest.digest()
                return convertByteArrayToHexString(resultByteArray)
            }
        } catch (ex: Exception) {
            digest.reset()
            ex.printStackTrace()
        }
        // Any failure, including a missing or unreadable file, gives an empty string.
        return ""
    }

    /**
     * Generates an item key by hashing the path. For non-APK paths the first four
     * path segments are dropped before hashing.
     *
     * @param path String represents the path of item to be added.
     * @return The item key
     */
    override fun generateItemKey(path: String): String {
        // A path of exactly ".apk" fails the length check, so it is hashed the non-APK way.
        if (path.length > 4 && path.substring(path.length - 4).endsWith(".apk")) {
            val resultByteArray = digest.digest(path.toByteArray())
            return convertByteArrayToHexString(resultByteArray)
        } else {
            var finalString = StringBuilder("")
            val list = path.split("/")
            // Segments 0 to 3 are dropped. "/storage/emulated/0/Download/x.jpg" splits into ["",
            // "storage", "emulated", "0", "Download", "x.jpg"], which hashes "Download/x.jpg".
            for (i in 4 until list.size - 1) {
                finalString.append(list[i] + "/")
            }
            // With five or fewer segments the loop adds nothing, and only the last segment is
            // hashed.
            finalString.append(list[list.size - 1])
            val resultByteArray = digest.digest(finalString.toString().toByteArray())
            return convertByteArrayToHexString(resultByteArray)
        }
    }

    /**
     * Hashes the UTF-8 bytes of str. The hex output matches convertByteArrayToHexString.
     */
    override fun getSHA256(str: String): String {
        digest.update(str.toByteArray())
        val resultByteArray = digest.digest()
        return resultByteArray.map {
            Integer.toString((it.toInt() and 0xff) + 0x100, 16).substring(1)
        }.joinToString("")
    }

    companion object {
        private val DIGITS_LOWER = charArrayOf(
                '0', '1', '2', '3', '4', '5',
                '6', '7', '8', '9', 'a', 'b',
                'c', 'd', 'e', 'f')
    }
}
