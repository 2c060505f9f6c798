/*
 * Serves the settings search indexer from a content provider: each query hands off to an injected
 * SearchIndexablesDataMaker and logs the size or value of its result to the application history.
 * No XML resources are offered, so indexed entries come only from the raw-data cursor. The
 * non-indexable-keys cursor lists keys to hide, and the fingerprint string is passed through
 * unchanged.
 */
package com.samsung.knox.securefolder.settings.search.provider

import android.database.Cursor
import com.samsung.android.settings.search.provider.SecSearchIndexablesProvider
import com.samsung.knox.securefolder.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SettingSearchIndexablesProvider : SecSearchIndexablesProvider(), KoinComponent {

    val tag: String = this.javaClass.simpleName

    /**
     * Both dependencies are resolved lazily through Koin on first use, so onCreate touches only
     * history.
     */
    private val history: History by inject(qualifier = named("applicationHistory"))

    private val searchIndexablesDataMaker: SearchIndexablesDataMaker by inject()

    override fun onCreate(): Boolean {
        history.d(tag, "onCreate")
        return true
    }

    override fun queryXmlResources(projection: Array<String>?): Cursor? {
        return null
    }

    override fun queryNonIndexableKeys(projection: Array<String>?): Cursor {
        // apply returns the same cursor, so logging its count leaves the result as it was.
        return searchIndexablesDataMaker.createNonIndexableKeys().apply {
            history.d(tag, "queryNonIndexableKeys - size of keys : $count")
        }
    }

    override fun secQueryGetFingerprint(): String {
        return searchIndexablesDataMaker.createFingerprint().apply {
            history.d(tag, "secQueryGetFingerprint - result : $this")
        }
    }

    override fun queryRawData(projection: Array<String>?): Cursor {
        return searchIndexablesDataMaker.createRawData().apply {
            history.d(tag, "queryRawData - size of raw data : $count")
        }
    }
}
