/*
 * Serves debug-screen settings through a content provider. A query on a getDebugData URI reads a
 * value from DebugRepository and returns it as a one-column cursor. An update on an
 * updateDebugScreenData URI writes a value, and call() hands every request to ProviderCallHelper.
 * Both URI forms carry the key, a numeric type and the value as path segments, which getDebugData
 * and updateDebugData parse the same way and dispatch on the DebugDataType ordinal. Dependencies
 * come lazily from the global Koin container, so Koin must be running before the first request,
 * not merely at onCreate.
 */
package com.samsung.knox.securefolder.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.UriMatcher
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle

import com.samsung.knox.securefolder.common.constant.DebugDataType
import com.samsung.knox.securefolder.common.debug.debugscreen.model.DebugRepository
import com.samsung.knox.securefolder.common.debug.dump.AppDump
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.wrapper.android.MatrixCursorWrapper
import com.samsung.knox.securefolder.common.wrapper.android.UriMatcherWrapper
import com.samsung.knox.securefolder.provider.callhelper.ProviderCallHelper

import java.io.FileDescriptor
import java.io.PrintWriter

import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

/**
 * Exposes debug screen data through query/update URIs and forwards call() requests.
 */
class SecureFolderProvider: ContentProvider(), KoinComponent {
    private val tag = SecureFolderProvider::class.java.simpleName
    /**
     * Koin's inject delegates are lazy, so these dependencies are resolved on first use, through
     * the getKoin override below.
     */
    private val repository: DebugRepository by inject()
    private val appHistory: History by inject(named("applicationHistory"))
    private val appDump: AppDump by inject()
    private val providerCallHelper: ProviderCallHelper by inject()
    /**
     * This is the same authority the cross-profile caller builds (package name plus
     * ".internal.provider"), so its calls reach this provider.
     */
    private val authority by lazy {
        getKoin().get<Context>().packageName + ".internal.provider"
    }
    /**
     * The "#" in the third segment matches only digits, so the type segment later passed to toInt
     * is numeric text.
     */
    private val uriMatcher by lazy {
        getKoin().get<UriMatcherWrapper>().createUriMatcher(UriMatcher.NO_MATCH).apply {
            addURI(authority, "getDebugData/*/#/*", DEBUG_DATA)
            addURI(authority, "updateDebugScreenData/*/#/*", UPDATE_DEBUG_DATA)
        }
    }

    private fun appDumpStart(printWriter: PrintWriter) {
        appHistory.d(tag, "appDumpStart()")
        appDump.dump(printWriter)
        appHistory.d(tag, "appDumpEnd()")
    }

    private fun createEmptyBundle(): Bundle {
        return getKoin().get<Bundle>()
    }

    private fun createMatrixCursor(columnNames: Array<String>): MatrixCursor {
        return getKoin().get<MatrixCursorWrapper>().createMatrixCursor(columnNames)
    }

    /**
     * Returns a single-row cursor with one column named "Data" that holds the value as text, e.g.
     * an int 5 comes back as "5".
     */
    private fun createDebugDataCursor(retVal: String): MatrixCursor {
        return createMatrixCursor(arrayOf("Data")).apply {
            newRow().add(retVal)
        }
    }

    /**
     * Segments are read by position. For example, getDebugData/k/2/abc gives [0]="getDebugData",
     * [1]="k" as the key, [2]="2" as the type and [3]="abc" as the value handed to the repository
     * getter.
     */
    private fun getDebugData(uri: Uri): Cursor {
        val key = uri.pathSegments[1]
        val data = uri.pathSegments[3]
        val type = uri.pathSegments[2].toInt()
        val retVal: Any
        if (type == DebugDataType.INT_TYPE.ordinal) {
            // data.toInt() throws NumberFormatException when the value segment is not an integer.
            retVal = repository.getInt(key, data.toInt())
        } else if (type == DebugDataType.BOOLEAN_TYPE.ordinal) {
            // Only the exact text "true" gives true; "TRUE" or "1" give false.
            retVal = repository.getBoolean(key, data == "true")
        } else if (type == DebugDataType.STRING_TYPE.ordinal) {
            retVal = repository.getString(key, data)
        } else {
            // A type ordinal outside the three handled kinds ends the query with this exception
            // rather than a null cursor.
            throw IllegalArgumentException("$tag:getDebugScreenData() - key[$key], unknown type[$type]!!")
        }
        return createDebugDataCursor(retVal.toString())
    }

    /**
     * Parses the same four segments as getDebugData and stores the value; the returned count is 0
     * whatever was written.
     */
    private fun updateDebugData(uri: Uri): Int {
        val key = uri.pathSegments[1]
        val data = uri.pathSegments[3]
        val type = uri.pathSegments[2].toInt()
        if (type == DebugDataType.INT_TYPE.ordinal) {
            repository.setInt(key, data.toInt())
        } else if (type == DebugDataType.BOOLEAN_TYPE.ordinal) {
            repository.setBoolean(key, data == "true")
        } else if (type == DebugDataType.STRING_TYPE.ordinal) {
            repository.setString(key, data)
        } else {
            throw IllegalArgumentException("$tag:getDebugScreenData() - key[$key], unknown type[$type]!!")
        }
        return 0
    }

    override fun call(
        method: String,
        arg: String?,
        extras: Bundle?
    ): Bundle? {
        // A null arg becomes an empty string and null extras become a Bundle from Koin, so
        // ProviderCallHelper gets non-null arguments; its result is returned directly.
        return providerCallHelper.call(method, arg?: "", extras?: createEmptyBundle())
    }

    /**
     * Does no setup; dependencies are resolved lazily on the first request.
     */
    override fun onCreate(): Boolean {
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? {
        // Any URI that is not a getDebugData URI, including updateDebugScreenData, is logged and
        // answered with null.
        return when (uriMatcher.match(uri)) {
            DEBUG_DATA -> getDebugData(uri)
            else -> {
                appHistory.e(tag, "query() - return null, can't find uri[$uri]")
                null
            }
        }
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String>?
    ): Int {
        // Only updateDebugScreenData URIs are written; others are logged and report 0 rows.
        return when (uriMatcher.match(uri)) {
            UPDATE_DEBUG_DATA -> updateDebugData(uri)
            else -> {
                appHistory.e(tag, "update() - return 0, can't find uri[$uri]")
                0
            }
        }
    }

    override fun dump(fd: FileDescriptor?, writer: PrintWriter?, args: Array<String>?) {
        // With a null writer nothing is dumped, and only an error is logged.
        if(writer == null) {
            appHistory.e(tag, "dump() - writer is null, return!")
            return
        }

        appDumpStart(writer)
    }

    /**
     * Supplies the process-wide Koin instance that every inject and get in this class resolves
     * through.
     */
    override fun getKoin(): Koin {
        return GlobalContext.get()
    }

    companion object {
        /**
         * These are the codes uriMatcher.match returns; unmatched URIs yield UriMatcher.NO_MATCH
         * and go to the else branches.
         */
        private const val DEBUG_DATA = 1
        private const val UPDATE_DEBUG_DATA = 1001
    }
}
