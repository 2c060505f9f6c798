/*
 * Produces a one-line summary of media item counts split into image, video, audio, download and
 * document buckets, plus their sum. Each bucket is one ContentResolver query made through
 * mediaQuery against a URI from MediaProviderUriWrapper, and only the row count is kept. The
 * document bucket queries the files URI, filtered by the MIME types of the DocumentType
 * extensions. Koin lookups resolve from the global context rather than the component default.
 */
package com.samsung.knox.securefolder.common.helper.salogging

import android.content.ContentResolver
import android.net.Uri
import android.provider.MediaStore
import android.webkit.MimeTypeMap

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.ext.use
import com.samsung.knox.securefolder.common.util.DocumentType
import com.samsung.knox.securefolder.common.wrapper.android.MediaProviderUriWrapper

import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

class SaLoggingMediaInfoHelperImpl :
    KoinComponent,
    SaLoggingMediaInfoHelper {

    private val tag = SaLoggingMediaInfoHelperImpl::class.java.simpleName
    private val history: History by inject(
        qualifier = named("applicationHistory")
    )
    private val contentResolver: ContentResolver by inject()
    private val mediaProviderUriWrapper: MediaProviderUriWrapper by inject()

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
        // 쿼리를 위한 조건 생성
        val queryBuilder = StringBuilder()

        // 문서 타입들만큼 mime_type=? OR 를 붙여준다.
        for (i in DocumentType.entries.indices) {
            // One placeholder per DocumentType entry; e.g. with three entries the selection
            // becomes "mime_type=? OR mime_type=? OR mime_type=? " once the final "OR " is cut.
            queryBuilder.append("mime_type=? OR ")
        }
        // 마지막에 붙은 "OR "를 떼어낸다.
        queryBuilder.delete(queryBuilder.length - 3, queryBuilder.length)

        // 타입 Strings
        val documentTypes = DocumentType.entries.toTypedArray()
        val mimeTypeString: MutableList<String> = mutableListOf()
        documentTypes.forEach {
            // Collects MIME types in entry order so they line up with the placeholders; an
            // extension MimeTypeMap cannot map adds nothing.
            val mimeType = MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(it.extension)
            mimeType?.let { type ->
                mimeTypeString.add(type)
            }
        }

        return mediaQuery(
            mediaProviderUriWrapper.getFilesUri(),
            queryBuilder.toString(),
            mimeTypeString.toTypedArray()
        )
    }

    /**
     * uri에 해당하는 항목 개수를 조회한다.
     * */
    private fun mediaQuery(
        uri: Uri,
        selection: String? = null,
        selectionArgs: Array<String>? = null
    ): Int {
        // Only _ID is projected because only the cursor's row count is read; a null cursor from
        // query counts as 0.
        val projection = arrayOf(MediaStore.MediaColumns._ID)
        val returnFileCount =
            contentResolver.query(uri, projection, selection, selectionArgs, null)
                ?.use { cursor -> cursor.count } ?: 0
        history.d(tag, "mediaQuery() - uri[$uri], return[$returnFileCount]")
        return returnFileCount
    }

    /**
     * Makes the injected fields resolve from GlobalContext.
     */
    override fun getKoin(): Koin {
        return GlobalContext.get()
    }

    /**
     * MediaStore에서 각 Type별로 데이터 가져와서 리턴하기
     * */
    override fun getMediaInfo(): String {
        // Runs five blocking resolver queries in sequence on the calling thread.
        val imageFileCount = getImageFileCount()
        val videoFileCount = getVideoFileCount()
        val audioFileCount = getAudioFileCount()
        val downloadFileCount = getDownloadFileCount()
        val documentFileCount = getDocumentFilesCount()
        // Plain sum of the buckets; e.g. 2 images, 1 video, 0 audio, 3 downloads and 4 documents
        // give Total[10].
        val total =
            imageFileCount + videoFileCount + audioFileCount + downloadFileCount + documentFileCount

        return "Media info : " +
            "Total[$total], " +
            "Image[$imageFileCount], " +
            "Video[$videoFileCount], " +
            "Audio[$audioFileCount], " +
            "Download[$downloadFileCount], " +
            "Document[$documentFileCount]"
    }
}
