/*
 * Sorts a file path into a coarse media category by its extension. An empty path is Unknown.
 * Document extensions are checked first, then apk, then the MimeTypeMap type's image, video or
 * audio prefix. Everything else is Unknown.
 */
package com.samsung.knox.common.util

import android.webkit.MimeTypeMap

enum class MimeType {
    Image,
    Video,
    Audio,
    Documents,
    Apk,
    Directory,
    Unknown;

    companion object {
        private fun getFileExtension(filePath: String): String {
            val index = filePath.lastIndexOf(".")
            if (index < 0) return ""
            return filePath.substring(index + 1)
        }

        private fun getLegacyType(fileExtension: String): MimeType {
            if (fileExtension.equals("apk", true)) return Apk
            // MimeTypeMap returns null for an unrecognized extension, which gives Unknown here.
            // For example, "png" maps to an image/ type and so gives Image.
            val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension)
                ?: return Unknown
            if (mimeType.startsWith("image", true)) return Image
            if (mimeType.startsWith("video", true)) return Video
            if (mimeType.startsWith("audio", true)) return Audio
            return Unknown
        }

        private fun getTypeFromExtension(filePath: String): MimeType {
            if (filePath.isEmpty()) return Unknown
            if (DocumentType.isDocument(filePath)) return Documents
            val extension = getFileExtension(filePath)
            return getLegacyType(extension)
        }

        fun getMimeType(filePath: String) = getTypeFromExtension(filePath)
    }
}
