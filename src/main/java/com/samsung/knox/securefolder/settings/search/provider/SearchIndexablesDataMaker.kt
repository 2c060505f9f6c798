/*
 * Contract for producing search raw rows, non-indexable keys and an index fingerprint, resolved
 * through Koin.
 */
package com.samsung.knox.securefolder.settings.search.provider

import android.database.MatrixCursor

import org.koin.core.component.KoinComponent

interface SearchIndexablesDataMaker : KoinComponent {
    fun createRawData(): MatrixCursor
    fun createNonIndexableKeys(): MatrixCursor
    fun createFingerprint(): String
}
