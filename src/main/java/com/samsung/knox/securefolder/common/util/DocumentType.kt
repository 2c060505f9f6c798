/*
 * Lists recognised document extensions and checks whether a path's text after its last dot matches
 * one of them, ignoring case.
 */
package com.samsung.knox.securefolder.common.util

enum class DocumentType(
    val extension: String
) {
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

        /**
         * The search uses the last dot anywhere in the path. For "a.b/readme" the result is
         * "b/readme", which matches no extension, and a path with no dot gives "".
         */
        private fun getFileExtension(filePath: String): String {
            val loc = filePath.lastIndexOf(".")
            return if (loc < 0) "" else filePath.substring(loc + 1)
        }

        /**
         * For example, "/x/Report.PDF" yields "PDF", which equals "pdf" when case is ignored, so
         * the result is true.
         */
        fun isDocument(filePath: String): Boolean {
            val fileExtension = getFileExtension(filePath)
            return values().any { it.extension.equals(fileExtension, ignoreCase = true) }
        }
    }
}
