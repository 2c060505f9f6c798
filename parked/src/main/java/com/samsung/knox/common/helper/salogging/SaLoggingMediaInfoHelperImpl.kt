/*
 * Counts media files through the content resolver and formats the counts into one summary line.
 * Image, video, audio and download counts come from querying the wrapper's URIs with no filter.
 * The document count filters the files URI by the MIME types of the DocumentType extensions. Every
 * query goes through mediaQuery, which counts the rows of an _ID-only projection and logs each
 * result.
 */
package com.samsung.knox.common.helper.salogging

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

import android.content.ContentResolver
import android.net.Uri
import android.provider.BaseColumns
import android.provider.MediaStore
import android.webkit.MimeTypeMap

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.ext.use
import com.samsung.knox.common.util.DocumentType
import com.samsung.knox.common.wrapper.android.MediaProviderUriWrapper

class SaLoggingMediaInfoHelperImpl : KoinComponent, SaLoggingMediaInfoHelper {

    private val tag = SaLoggingMediaInfoHelperImpl::class.java.simpleName

    private val history: History by inject(qualifier = named("applicationHistory"))
    private val contentResolver: ContentResolver by inject()
    private val mediaProviderUriWrapper: MediaProviderUriWrapper by inject()

    override fun getMediaInfo(): String {
        val imageFileCount = getImageFileCount()
        val videoFileCount = getVideoFileCount()
        val audioCount = getAudioFileCount()
        val downloadCount = getDownloadFileCount()
        val documentCount = getDocumentFilesCount()
        // A plain sum of the five counts, so a row returned by more than one query is counted once
        // per query.
        val total = imageFileCount + videoFileCount + audioCount + downloadCount + documentCount
        return "Media info : Total[$total], Image[$imageFileCount], Video[$videoFileCount]," +
        " Audio[$audioCount], Download[${downloadCount}], Document[${documentCount}]"
    }

    private fun getImageFileCount(): Int {
        return mediaQuery(mediaProviderUriWrapper.getImageUri())
    }

    private fun getVideoFileCount(): Int {
        return mediaQuery(mediaProviderUriWrapper.getVideoUri())
    }

    private fun getAudioFileCount(): Int {
        return mediaQuery(mediaProviderUriWrapper.getAudioUri())
    }

    private fun getDownloadFileCount(): Int {
        return mediaQuery(mediaProviderUriWrapper.getDownloadUri())
    }

    private fun getDocumentFilesCount(): Int {
        // One "mime_type=?" placeholder per document type, joined with OR
        val selection = StringBuilder().let { selection ->
            for (documentType in DocumentType.entries) {
                selection.append("${MediaStore.Files.FileColumns.MIME_TYPE}=? OR ")
            }
            // Drops the final "OR " (three characters) and keeps the space before it. With two
            // types this leaves "mime_type=? OR mime_type=? ".
            selection.delete(selection.length - 3, selection.length)
            return@let selection.toString()
        }

        // Collects, in DocumentType.entries order, the MIME type of each extension that
        // MimeTypeMap can map. An unmapped extension adds nothing.
        val selectionArgs = mutableListOf<String>()
        DocumentType.entries.forEach {
            val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(it.extension)
            if (mimeType != null) {
                selectionArgs.add(mimeType)
            }
        }

        return mediaQuery(mediaProviderUriWrapper.getFilesUri(), selection, selectionArgs.toTypedArray())
    }

    /**
     * Gets a count by querying only the _ID column, since nothing but the row count is read.
     * selection and selectionArgs default to null, which means no filter. The cursor is read
     * through the project's use extension.
     */
    private fun mediaQuery(
        uri: Uri,
        selection: String? = null,
        selectionArgs: Array<String>? = null
    ): Int {
        // A null cursor from query yields 0 rather than failing.
        return (contentResolver.query(
            uri,
            arrayOf(BaseColumns._ID),
            selection,
            selectionArgs,
            null
        )?.use { cursor -> cursor.count } ?: 0).also {
            // Logs every count at debug level together with its URI, including zero results.
            history.d(tag, "mediaQuery() - uri[$uri], return[$it]")
        }
    }
}
