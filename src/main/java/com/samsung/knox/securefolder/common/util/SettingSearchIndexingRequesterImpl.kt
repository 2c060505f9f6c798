/*
 * Asks a settings search content provider under the main user to reindex this app's settings
 * entries. It calls the provider method "requestIndexing" with a bundle naming the indexing type
 * and this app's indexables authority. Any exception from that call is logged as a warning and
 * swallowed.
 */
package com.samsung.knox.securefolder.common.util

import android.content.Context
import android.net.Uri
import android.os.Bundle

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SettingSearchIndexingRequesterImpl : SettingSearchIndexingRequester, KoinComponent {

    private val tag = "SettingSearchIndexingRequesterImpl"

    private val history: History by inject(
            qualifier = named("applicationHistory"))

    /**
     * Read from the user manager wrapper on first access, then kept for the life of this object.
     */
    private val mainUserId: Int by lazy { get<UserManagerWrapper>().mainUserId }
    private val uri: Uri by lazy {
        Uri.parse(StringBuilder().apply {
            append("content://")
            append(mainUserId)
            append("@com.samsung.android.settings.intelligence.search.provider.SettingSearchProvider")
        }.toString())
    }

    override fun requestIndexing() {
        history.d(tag, "requestIndexing")

        try {
            get<Context>().contentResolver.call(uri,
                "requestIndexing", null, getIndexingBundle())
        } catch (e: Exception) {
            history.w(tag, "requestIndexing - message : ${e.message}")
        }

    }

    private fun getIndexingBundle(): Bundle {
        // The Bundle comes from Koin, and each call puts the same two string keys into it.
        return get<Bundle>().apply {
            putString("indexingType", "nonIndexableKeys")
            putString("authority", "com.samsung.knox.securefolder.settings.provider.SettingSearchIndexablesProvider")
        }
    }
}
