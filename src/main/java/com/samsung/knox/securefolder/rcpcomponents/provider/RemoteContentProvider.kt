/*
 * Exposes a ContentProvider whose only working entry point is call(). It logs each request to the
 * shared remote-content history and dispatches on the method name to Koin-injected helpers: file
 * move, file share, the cross-profile worker check, or the Sec or Google media provider query. It
 * hands back the Bundle that helper returns. The insert, delete, update, query and getType
 * overrides do nothing and return null or zero.
 */
package com.samsung.knox.securefolder.rcpcomponents.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.rcpcomponents.move.helper.FileShareHelper
import com.samsung.knox.securefolder.rcpcomponents.move.helper.mediaprovider.MediaProviderType
import com.samsung.knox.securefolder.rcpcomponents.move.helper.mediaprovider.MediaProviderUtil
import com.samsung.knox.securefolder.rcpcomponents.move.worker.FileMoveHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class RemoteContentProvider : ContentProvider(), KoinComponent {
    private val tag: String = RemoteContentProvider::class.java.simpleName
    private val history: History by inject(named("remoteContentHistory"))
    private val fileShareHelper: FileShareHelper by inject()
    private val fileMoveHelper: FileMoveHelper by inject()
    /**
     * The Sec and Google utilities share one type and are told apart only by their
     * MediaProviderType qualifier.
     */
    private val secMediaProviderUtil: MediaProviderUtil by inject(named(MediaProviderType.Sec))
    private val googleMediaProviderUtil: MediaProviderUtil by inject(named(MediaProviderType.Google))

    /**
     * Method names must match exactly, including case. extras goes to the chosen helper unchanged,
     * so a null Bundle reaches it as null, and arg is only logged.
     */
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        history.d(tag, "call() - method[$method], arg[$arg], extras[$extras]")
        return when (method) {
            "MoveToSecureFolder" ->
                moveToSecureFolder(extras)

            "ShareToSecureFolder" ->
                shareToSecureFolder(extras)

            "CheckCrossProfileWorker" ->
                checkWorkerIsRunning()

            "GetSecMediaProviderInfo" ->
                getSecMediaProviderInfo(extras)

            "GetGoogleMediaProviderInfo" ->
                getGoogleMediaProviderInfo(extras)

            else -> {
                // The error is only logged and no exception is thrown.
                history.e(tag, "This provider doesn't support this method ($method)")
                // Unsupported methods answer with a Bundle provided by Koin
                return get()
            }
        }
    }

    /**
     * Serves "CheckCrossProfileWorker", so callers receive whatever status Bundle the move helper
     * builds.
     */
    private fun checkWorkerIsRunning(): Bundle? {
        return fileMoveHelper.checkWorkerRunning()
    }

    private fun shareToSecureFolder(extras: Bundle?): Bundle? {
        return fileShareHelper.shareToSecureFolder(extras)
    }

    private fun moveToSecureFolder(extras: Bundle?): Bundle? {
        return fileMoveHelper.moveToSecureFolder(extras)
    }

    private fun getSecMediaProviderInfo(extras: Bundle?): Bundle? {
        return secMediaProviderUtil.queryMediaProvider(extras)
    }

    private fun getGoogleMediaProviderInfo(extras: Bundle?): Bundle? {
        return googleMediaProviderUtil.queryMediaProvider(extras)
    }

    /**
     * Reports a successful load without doing any work. Every dependency is lazily injected, so
     * Koin is first touched when call() runs.
     */
    override fun onCreate(): Boolean {
        return true
    }

    /**
     * Row operations are not supported: insert returns no Uri, while delete and update report zero
     * affected rows.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    /**
     * Answers every query with no cursor, so data flows only through call() Bundles.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }
}
