/*
 * Holds MediaStore query pieces: SQL LIKE patterns for MIME types and document file extensions,
 * column names, and selection strings whose ? placeholders take those patterns as arguments.
 */
package com.samsung.knox.securefolder.backuprestore.constant

object MediaStoreConst {
    /**
     * In LIKE, % matches any run of characters, so image/% matches image/jpeg, image/png and every
     * other image type.
     */
    const val MIME_IMAGE = "image/%"
    const val MIME_AUDIO = "audio/%"
    const val MIME_VIDEO = "video/%"

    /**
     * Matched against the _data path: %/%.txt matches any path whose last part ends in .txt, e.g.
     * /storage/a/notes.txt.
     */
    const val DOC_EXT_TXT = "%/%.txt"
    const val DOC_EXT_HTML = "%/%.html"
    const val DOC_EXT_HWP = "%/%.hwp"
    const val DOC_EXT_GUL = "%/%.gul"
    const val DOC_EXT_XKS = "%/%.xks"
    const val DOC_EXT_PDF = "%/%.pdf"
    const val DOC_EXT_XLS = "%/%.xls"
    const val DOC_EXT_XLSX = "%/%.xlsx"
    const val DOC_EXT_PPT = "%/%.ppt"
    const val DOC_EXT_PPTX = "%/%.pptx"
    const val DOC_EXT_DOC = "%/%.doc"
    const val DOC_EXT_DOCX = "%/%.docx"
    const val DOC_EXT_HTM = "%/%.htm"

    const val COLUMNS_DISPLAY_NAME = "_display_name"
    const val COLUMNS_ID = "_id"
    const val COLUMNS_MIME_TYPE = "mime_type"
    const val COLUMNS_SIZE = "_size"
    const val COLUMNS_DATA_MODIFIED = "date_modified"
    const val COLUMNS_DATA = "_data"
    const val COLUMNS_DATE_ADDED = "date_added"
    const val COLUMNS_DATA_TAKEN = "datetaken"

    /**
     * Takes one argument, a MIME_ pattern, e.g. mime_type like 'video/%'.
     */
    const val MEDIA_SELECTION: String = "mime_type like ?"
    /**
     * Has thirteen ? placeholders, one for each of the thirteen DOC_EXT_ patterns, so the argument
     * array must hold exactly thirteen values or binding fails.
     */
    const val DOC_SELECTION: String = ("_data like ? OR "
            + "_data like ? OR "
            + "_data like ? OR "
            + "_data like ? OR "
            + "_data like ? OR "
            + "_data like ? OR "
            + "_data like ? OR "
            + "_data like ? OR "
            + "_data like ? OR "
            + "_data like ? OR "
            + "_data like ? OR "
            + "_data like ? OR "
            + "_data like ? ")
}
