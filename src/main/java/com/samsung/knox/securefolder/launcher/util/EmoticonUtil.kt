package com.samsung.knox.securefolder.launcher.util

/**
 * Tells whether a text holds emoticons (emoji and pictographs), which app and folder names may
 * not contain.
 */
object EmoticonUtil {

    fun hasEmoticon(text: String): Boolean {
        return text.codePoints().anyMatch { isEmoticon(it) }
    }

    private fun isEmoticon(codePoint: Int): Boolean {
        return codePoint in 0x1F000..0x1FAFF ||
            codePoint in 0x2600..0x27BF ||
            codePoint in 0xFE00..0xFE0F ||
            Character.getType(codePoint) == Character.SURROGATE.toInt()
    }
}
