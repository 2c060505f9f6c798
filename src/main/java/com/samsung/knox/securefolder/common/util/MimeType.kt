/*
 * Sorts a file path into a coarse media category. Document types are checked first through
 * DocumentType; after that, the extension following the last dot is looked up in the platform MIME
 * map. getMimeType is the only public entry point.
 */
package com.samsung.knox.securefolder.common.util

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
            // For "archive.tar.gz" this yields "gz". A dot in a folder name also counts, so
            // "dir.v2/file" yields "v2/file", and a path with no dot yields an empty string.
            val fileExtensionIndex = filePath.lastIndexOf(".")
            if (fileExtensionIndex < 0) {
                return ""
            }
            return filePath.substring(fileExtensionIndex + 1)
        }

        /**
         * The apk check runs before the MIME lookup. A MIME type that matches none of image, video
         * or audio becomes Unknown.
         */
        private fun getLegacyType(extension: String): MimeType {
            if (extension.equals("apk", ignoreCase = true)) {
                return Apk
            }
            val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
            return if (mimeType == null) {
                Unknown
            } else if (mimeType.contains("image", ignoreCase = true)) {
                Image
            } else if (mimeType.contains("video", ignoreCase = true)) {
                Video
            } else if (mimeType.contains("audio", ignoreCase = true)) {
                Audio
            } else {
                Unknown
            }
        }

        @Suppress("CyclomaticComplexMethod")
        private fun getTypeFromExtension(filePath: String): MimeType {
            if (filePath.isEmpty()) {
                return Unknown
            }

            if (DocumentType.isDocument(filePath)) {
                return Documents
            }

            return getLegacyType(getFileExtension(filePath))
        }

        fun getMimeType(filePath: String): MimeType {
            return getTypeFromExtension(filePath)
        }
    }
}
