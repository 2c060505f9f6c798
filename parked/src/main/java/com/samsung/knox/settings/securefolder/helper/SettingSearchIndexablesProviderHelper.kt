package com.samsung.knox.settings.securefolder.helper

import android.database.MatrixCursor

/**
 * Supplies cursors and a fingerprint for settings search indexing.
 */
interface SettingSearchIndexablesProviderHelper {
    /**
     * Create raw data to be used when indexing settings.
     */
    fun createRawData(): MatrixCursor

    /**
     * Create non indexable keys to be used when indexing settings.
     */
    fun createNonIndexableKeys(): MatrixCursor

    /**
     * Create fingerprint data.
     */
    fun createFingerprint(): String
}
