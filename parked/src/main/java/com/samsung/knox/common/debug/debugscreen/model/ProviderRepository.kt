/*
 * Implements DebugRepository by sending each read and write to this app's own content provider,
 * with the operation, key, type ordinal and value all written as path segments of a content URI.
 * Reads fall back to the caller's default when the query throws, returns no cursor, or the cursor
 * has no Data column; writes let errors reach the caller. The context and history come from Koin
 * lazily, so nothing is resolved until the first call.
 */
package com.samsung.knox.common.debug.debugscreen.model

import org.koin.core.component.KoinComponent

import org.koin.core.qualifier.named

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri

import com.samsung.knox.common.constant.DebugDataType
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.ext.use

@Suppress("SameParameterValue")
class ProviderRepository : KoinComponent, DebugRepository {
    // Koin dependencies
    private val history: History by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        val applicationHistoryQualifier = named("applicationHistory")
        getKoin().get<History>(
            qualifier = applicationHistoryQualifier
        )
    }

    private val contentResolver: ContentResolver by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<Context>().contentResolver
    }
    private val uriPrefix = "content://0@"
    private val authority by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        val context = getKoin().get<Context>()
        "$uriPrefix${context.packageName}.internal.provider"
    }

    private fun query(key: String, type: String, defValue: Any): Cursor? {
        return try {
            // Segments are appended as already encoded, so a key or value containing a slash or
            // other reserved character changes the path the provider sees. Example:
            // getInt("count", 5) gives .../getDebugData/count/<INT_TYPE ordinal>/5.
            val uri = Uri.parse(authority).buildUpon()
                .appendEncodedPath("getDebugData")
                .appendEncodedPath(key)
                .appendEncodedPath(type)
                .appendEncodedPath(defValue.toString())
                .build()

            contentResolver.query(uri, null, null, null)
        } catch (e: Exception) {
            // Any failure while building the URI or querying is handed to history and turned into
            // a null cursor, which each getter maps to defValue.
            history.t(e)
            null
        }
    }

    override fun getBoolean(key: String, defValue: Boolean): Boolean {
        return try {
            query(
                key,
                DebugDataType.BOOLEAN_TYPE.ordinal.toString(),
                defValue
            )?.use { cursor->
                readBoolean(cursor)
            } ?: defValue
        } catch (e: IllegalArgumentException) {
            defValue
        }
    }

    override fun getString(key: String, defValue: String): String {
        return try {
            query(
                key,
                DebugDataType.STRING_TYPE.ordinal.toString(),
                defValue
            )?.use { cursor->
                readString(cursor)
            } ?: defValue
        } catch (e: IllegalArgumentException) {
            defValue
        }
    }

    override fun getInt(key: String, defValue: Int): Int {
        return try {
            query(
                key,
                DebugDataType.INT_TYPE.ordinal.toString(),
                defValue
            )?.use { cursor->
                readInt(cursor)
            } ?: defValue
        } catch (e: IllegalArgumentException) {
            defValue
        }
    }

    private fun update(key: String, type: String, value: Any) {
        // The value travels in the URI, so the ContentValues passed below stays empty; there is no
        // try here, so a failing update reaches the caller.
        val uri = Uri.parse(authority).buildUpon()
            .appendEncodedPath("updateDebugScreenData")
            .appendEncodedPath(key)
            .appendEncodedPath(type)
            .appendEncodedPath(value.toString())
            .build()

        contentResolver.update(uri, ContentValues(), null, null)
    }

    override fun setBoolean(key: String, value: Boolean) {
        update(key, DebugDataType.BOOLEAN_TYPE.ordinal.toString(), value)
    }

    override fun setString(key: String, value: String) {
        update(key, DebugDataType.STRING_TYPE.ordinal.toString(), value)
    }

    override fun setInt(key: String, value: Int) {
        update(key, DebugDataType.INT_TYPE.ordinal.toString(), value)
    }

    companion object {
        private fun readInt(cursor: Cursor):Int {
            // Only the first row is read; any further rows are ignored.
            cursor.moveToPosition(0)
            val colIndex = cursor.getColumnIndexOrThrow("Data")
            return cursor.getInt(colIndex)
        }

        private fun readBoolean(cursor: Cursor):Boolean {
            cursor.moveToPosition(0)
            val colIndex = cursor.getColumnIndexOrThrow("Data")
            // Only the exact string true reads as true; null or any other text gives false rather
            // than defValue.
            return cursor.getString(colIndex) == "true"
        }

        private fun readString(cursor: Cursor):String? {
            cursor.moveToPosition(0)
            val colIndex = cursor.getColumnIndexOrThrow("Data")
            return cursor.getString(colIndex)
        }
    }
}
