/*
 * Asks the settings search content provider to run indexing by calling its requestIndexing method
 * through the content resolver. It passes a bundle naming the indexing type and this app's
 * indexables provider authority. The call's result is ignored, and IllegalArgumentException and
 * SQLiteException are caught and logged at debug level.
 */
package com.samsung.knox.common.util

import android.content.Context
import android.database.sqlite.SQLiteException
import android.net.Uri
import android.os.Bundle
import com.samsung.knox.common.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SettingSearchIndexingRequesterImpl: SettingSearchIndexingRequester, KoinComponent {
    private val history: History by inject(qualifier = named("applicationHistory"), mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val tag: String = "SettingSearchIndexingRequesterImpl"

    override fun requestIndexing() {
        history.d(tag, "requestIndexing")
        try {
            // The 0@ prefix is Android's user-id form of an authority, addressing the provider of
            // user 0 rather than the calling user.
            val uri = Uri.parse("content://0@" + SETTING_SEARCH_PROVIDER_AUTHORITY)
            get<Context>().contentResolver.call(uri, REQUEST_INDEXING, null, getIndexingBundle())
        } catch(e: IllegalArgumentException){
            history.d(tag, "requestIndexing - message : ${e.message}")
        } catch(e: SQLiteException) {
            history.d(tag, "requestIndexing - message : ${e.message}")
        }
    }

    private fun getIndexingBundle(): Bundle {
        // The bundle is supplied by Koin; both extras are written here before it is passed to the
        // call.
        val bundle: Bundle = get<Bundle>()
        bundle.putString(EXTRA_INDEXING_TYPE, KEY_NON_INDEXABLE_KEYS)
        bundle.putString(EXTRA_AUTHORITY, "com.samsung.knox.settings.securefolder.provider.SettingSearchIndexablesProvider")
        return bundle
    }

    companion object {
        private const val SETTING_SEARCH_PROVIDER_AUTHORITY = "com.samsung.android.settings.intelligence.search.provider.SettingSearchProvider"

        private const val REQUEST_INDEXING = "requestIndexing"
        private const val EXTRA_INDEXING_TYPE = "indexingType"
        private const val EXTRA_AUTHORITY = "authority"
        private const val KEY_NON_INDEXABLE_KEYS = "nonIndexableKeys"
    }
}
