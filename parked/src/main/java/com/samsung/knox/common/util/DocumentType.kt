/*
 * Lists known document file extensions and checks, ignoring case, whether the text after a path's
 * last dot matches one of them.
 */
package com.samsung.knox.common.util

enum class DocumentType(val extension: String) {
    TXT("txt"),
    HWP("hwp"),
    PDF("pdf"),
    GUL("gul"),
    DOC("doc"),
    DOCX("docx"),
    PPT("ppt"),
    PPTX("pptx"),
    XLS("xls"),
    XLSX("xlsx"),
    XKS("xks"),
    CSV("csv"),
    HTM("htm"),
    HTML("html");

    companion object {
        private fun getFileExtension(filePath: String): String {
            // The last dot anywhere in the path counts, so "dir.v2/readme" yields "v2/readme",
            // which matches no entry.
            val index = filePath.lastIndexOf(".")
            if (index < 0) return ""
            return filePath.substring(index + 1)
        }

        fun isDocument(filePath: String): Boolean {
            val fileExtension = getFileExtension(filePath)
            return entries.any { it.extension.equals(fileExtension, true) }
        }
    }
}
