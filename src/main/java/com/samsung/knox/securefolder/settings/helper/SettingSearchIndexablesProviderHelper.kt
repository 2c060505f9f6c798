/*
 * Contract for building settings-search data: raw index rows, non-indexable keys and a fingerprint
 * string.
 */
package com.samsung.knox.securefolder.settings.helper

import android.database.MatrixCursor

interface SettingSearchIndexablesProviderHelper {
    fun createRawData(): MatrixCursor
    fun createNonIndexableKeys(): MatrixCursor
    fun createFingerprint(): String
}
