/*
 * Implements DebugRepository over a content provider addressed with the main user's id. Each
 * getter encodes the key, the type ordinal and the default value into a getDebugData URI, queries
 * it and reads the Data column of the first row. Each setter encodes the key, type and value into
 * an updateDebugScreenData URI and calls update. Getters fall back to the default value on any
 * failure or empty result, while setters let failures reach the caller.
 */
package com.samsung.knox.securefolder.common.debug.debugscreen.model

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import com.samsung.knox.securefolder.common.constant.DebugDataType
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.ext.use
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class ProviderRepository : KoinComponent, DebugRepository {

    private val history: History by inject(named("applicationHistory"))

    private val mainUserId: Int by lazy {
        get<UserManagerWrapper>().mainUserId
    }
    private val contentResolver: ContentResolver by lazy {
        get<Context>().contentResolver
    }

    private val uriPrefix: String = "content://" + mainUserId + "@"

    private val authority: String by lazy {
        buildString {
            append(uriPrefix)
            append(get<Context>().packageName)
            append(".internal.provider")
        }
    }

    private fun query(
        key: String,
        type: String,
        defValue: Any,
    ): Cursor? {
        return try {
            val uri = with(Uri.parse(authority).buildUpon()) {
                appendEncodedPath("getDebugData")
                appendEncodedPath(key)
                appendEncodedPath(type)
                // Segments are appended unencoded, so the key and values must not contain '/' or
                // other characters that change the path; for example, getBoolean("k", false)
                // builds <authority>/getDebugData/k/<ordinal>/false.
                appendEncodedPath("$defValue")
                build()
            }
            // Any exception while building the URI or querying is logged through history.t and
            // becomes null, which the getters turn into their default.
            contentResolver.query(uri, null, null, null)
        } catch (exception: Exception) {
            history.t(exception)
            null
        }
    }

    /**
     * Unlike query, this has no try/catch, so a failed parse or update throws to whoever called
     * the setter.
     */
    private fun update(key: String, type: String, value: Any) {
        val uri = with(Uri.parse(authority).buildUpon()) {
            appendEncodedPath("updateDebugScreenData")
            appendEncodedPath(key)
            appendEncodedPath(type)
            appendEncodedPath("$value")
            build()
        }
        // The value travels in the URI path, so the ContentValues passed here are empty.
        contentResolver.update(uri, ContentValues(), null, null)
    }

    override fun getBoolean(key: String, defValue: Boolean): Boolean {
            return try {
                // A null from query, a null from the cursor read, or a caught exception all fall
                // through to ?: defValue.
                query(
                    key,
                    DebugDataType.BOOLEAN_TYPE.ordinal.toString(),
                    defValue
                )?.use { cursor ->
                    getBooleanFromCursor(defValue, cursor)
                }
            } catch (e: Exception) {
                null
            } ?: defValue
    }

    override fun getInt(key: String, defValue: Int): Int {
            return try {
                query(
                    key,
                    DebugDataType.INT_TYPE.ordinal.toString(),
                    defValue
                )?.use { cursor ->
                    getIntFromCursor(defValue, cursor)
                }
            } catch (e: Exception) {
                null
            } ?: defValue
    }

    override fun getString(key: String, defValue: String): String {
            return try {
                query(
                    key,
                    DebugDataType.STRING_TYPE.ordinal.toString(),
                    defValue
                )?.use { cursor ->
                    getStringFromCursor(defValue, cursor)
                }
            } catch (e: Exception) {
                null
            } ?: defValue
    }

    override fun setBoolean(key: String, value: Boolean) {
        update(key, DebugDataType.BOOLEAN_TYPE.ordinal.toString(), value)
    }

    override fun setInt(key: String, value: Int) {
        update(key, DebugDataType.INT_TYPE.ordinal.toString(), value)
    }

    override fun setString(key: String, value: String) {
        update(key, DebugDataType.STRING_TYPE.ordinal.toString(), value)
    }

    /**
     * Starts from defValue and keeps it when the cursor is null or has no rows; only the first row
     * is read.
     */
    private fun getBooleanFromCursor(defValue: Boolean, cursor: Cursor?): Boolean {
        var securityLevel = defValue
        if (cursor?.moveToFirst() == true) {
            // Only the exact string "true" gives true; any other text, including "TRUE", or a null
            // cell gives false.
            securityLevel = cursor.getString(cursor.getColumnIndexOrThrow("Data")) == "true"
        }
        return securityLevel
    }

    private fun getIntFromCursor(defValue: Int, cursor: Cursor?): Int {
        var securityLevel = defValue
        if (cursor?.moveToFirst() == true) {
            // getColumnIndexOrThrow throws if there is no Data column, and the caller's catch then
            // returns defValue.
            securityLevel = cursor.getInt(cursor.getColumnIndexOrThrow("Data"))
        }
        return securityLevel
    }

    /**
     * Returns String? because a null Data cell passes through here, and the ?: defValue in
     * getString then replaces it.
     */
    private fun getStringFromCursor(defValue: String, cursor: Cursor?): String? {
        var securityLevel: String? = defValue
        if (cursor?.moveToFirst() == true) {
            securityLevel = cursor.getString(cursor.getColumnIndexOrThrow("Data"))
        }
        return securityLevel
    }
}
