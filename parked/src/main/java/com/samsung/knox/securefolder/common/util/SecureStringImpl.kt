/*
 * Masks a string for display by keeping its edge characters and replacing the middle with
 * asterisks, choosing the pattern from the length. The public method picks a branch, and the
 * private helpers join the kept characters with a run of stars from getStars.
 */
package com.samsung.knox.securefolder.common.util

class SecureStringImpl : SecureString {
    override fun replaceSecureString(message: String?): String {
        if (message.isNullOrEmpty()) return ""
        val length = message.length
        return when (length) {
            1 -> "*"
            2 -> "${message[0]}*"
            else -> {
                if (length < 10)
                    replaceOneCharacters(message, length)
                else
                    replaceTwoCharacters(message, length)
            }
        }
    }

    private fun replaceOneCharacters(
        message: String,
        length: Int
    ): String {
        val firstStr = message[0]
        val finalcharIndex = length - 1
        val endStr = message[finalcharIndex]
        // The number of stars is length minus two, capped at five: "abcd" gives "a**d", and a
        // 9-character input gives 5 stars, not 7.
        val starLimit = if ((finalcharIndex - 1) < 5) (finalcharIndex - 1) else 5
        val stars = getStars(starLimit)
        return "$firstStr$stars$endStr"
    }

    private fun replaceTwoCharacters(
        message: String,
        length: Int
    ): String {
        val firstStr = message.substring(0, 2)
        val finalcharIndex = length - 2
        // Inputs of 10 or more characters always get exactly three stars, so they all mask to 7
        // characters whatever their real length.
        val starLimit = 3
        val stars = getStars(starLimit)
        val endStr = message.substring(finalcharIndex, length)
        return "$firstStr$stars$endStr"
    }

    private fun getStars(length: Int): String {
        val builder = StringBuilder()
        for (i in 0 until length) {
            builder.append("*")
        }
        return builder.toString()
    }
}
