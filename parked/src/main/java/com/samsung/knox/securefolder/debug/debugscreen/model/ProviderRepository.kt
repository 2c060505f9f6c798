/*
 * Reads and writes debug settings by putting each request into a content URI path and sending it
 * through the ContentResolver. Getters query a "getDebugData/key/type/default" URI and read the
 * "Data" column of the first row. If the query gives no cursor, they return the default. Setters
 * call update on an "updateDebugScreenData/key/type/value" URI. The type is sent as the ordinal of
 * a DebugDataType constant, so reordering those constants changes what is sent.
 */
package com.samsung.knox.securefolder.debug.debugscreen.model

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri

import com.samsung.knox.securefolder.ServiceLocator
import com.samsung.knox.securefolder.common.util.use
import com.samsung.knox.securefolder.debug.debugscreen.constant.DebugDataType.BOOLEAN_TYPE
import com.samsung.knox.securefolder.debug.debugscreen.constant.DebugDataType.INT_TYPE
import com.samsung.knox.securefolder.debug.debugscreen.constant.DebugDataType.STRING_TYPE
import com.samsung.knox.securefolder.debug.dump.History

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

internal class ProviderRepository : KoinComponent,
    DebugRepository {
    private val history: History by inject(named("applicationHistory"))
    /**
     * Resolved from the injected Context only on first use, not at construction.
     */
    private val contentResolver: ContentResolver by lazy { inject<Context>().value.contentResolver}
    // Addresses the provider of user 0 unless running under tests
    private val uriPrefix = "content://" + if (ServiceLocator.isTesting()) "" else "0@"
    private val authority = uriPrefix + "com.samsung.knox.securefolder.provider"

    override fun getInt(key: String, defValue: Int): Int {
        val cursor = query(key, INT_TYPE.ordinal.toString(), defValue)
        // A null cursor, from a failed or empty query, falls back to defValue.
        return cursor?.use {
            it.moveToPosition(0)
            it.getInt(it.getColumnIndex("Data"))
        } ?: defValue
    }

    override fun setInt(key: String, value: Int) {
        update(key, INT_TYPE.ordinal.toString(), value)
    }

    override fun getBoolean(key: String, defValue: Boolean): Boolean {
        val cursor = query(key, BOOLEAN_TYPE.ordinal.toString(), defValue)
        return cursor?.use {
            it.moveToPosition(0)
            // The boolean travels as text, so only the exact string "true" reads as true and any
            // other value reads as false.
            it.getString(it.getColumnIndex("Data")) == "true"
        } ?: defValue
    }

    override fun setBoolean(key: String, value: Boolean) {
        update(key, BOOLEAN_TYPE.ordinal.toString(), value)
    }

    override fun getString(key: String, defValue: String): String {
        val cursor = query(key, STRING_TYPE.ordinal.toString(), defValue)
        return cursor?.use {
            it.moveToPosition(0)
            it.getString(it.getColumnIndex("Data"))
        } ?: defValue
    }

    override fun setString(key: String, value: String) {
        update(key, STRING_TYPE.ordinal.toString(), value)
    }

    private fun query(key: String, type: String, defValue: Any): Cursor? {
        return try {
            // Segments go in as-is, without percent-encoding. For example, getInt("foo", 3) builds
            // ".../getDebugData/foo/<INT_TYPE ordinal>/3", and a "/" inside key or value would
            // split into extra segments.
            val uri = Uri.parse(authority).buildUpon()
                .appendEncodedPath("getDebugData")
                .appendEncodedPath(key)
                .appendEncodedPath(type)
                .appendEncodedPath(defValue.toString())
                .build()
            contentResolver.query(uri, null, null, null)
        } catch (e: Exception) {
            // Any exception is recorded in history and turned into null, so the caller returns its
            // default.
            history.t(e)
            null
        }
    }

    /**
     * Unlike query there is no catch here, so provider or resolver exceptions reach the setter's
     * caller.
     */
    private fun update(key: String, type: String, value: Any) {
        val uri = Uri.parse(authority).buildUpon()
            .appendEncodedPath("updateDebugScreenData")
            .appendEncodedPath(key)
            .appendEncodedPath(type)
            .appendEncodedPath(value.toString())
            .build()
        // The ContentValues are left empty because key, type and value all travel in the URI.
        contentResolver.update(uri, ContentValues(), null, null)
    }
}
