/*
 * Serves settings-search queries for this app, and answers fully only when the running user is the
 * main user. The fingerprint, raw-data and non-indexable-key queries pass their work to an
 * injected helper. The main-user check is made once and then cached. Log entries go to the
 * application history.
 */
package com.samsung.knox.securefolder.settings.provider

import android.database.Cursor
import com.samsung.android.settings.search.provider.SecSearchIndexablesProvider
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import com.samsung.knox.securefolder.settings.helper.SettingSearchIndexablesProviderHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SettingSearchIndexablesProvider : SecSearchIndexablesProvider(), KoinComponent {
    private val tag = "SettingSearchIndexablesProvider"
    private val history: History by inject(named("applicationHistory"))
    private val settingSearchIndexablesProviderHelper: SettingSearchIndexablesProviderHelper by inject()
    private val userManagerWrapper: UserManagerWrapper by inject()

    /**
     * Resolved on first use and cached for this provider instance.
     */
    private val isMainUser: Boolean by lazy {
        userManagerWrapper.isMainUser()
    }

    override fun onCreate(): Boolean {
        // Returning false reports a failed start for any non-main user.
        if (!isMainUser) {
            return false
        }
        history.i(tag, "onCreate")
        return true
    }

    override fun secQueryGetFingerprint(): String {
        if (!isMainUser) {
            // Non-main users get the literal string "null" instead of a helper fingerprint.
            return "null"
        }
        return settingSearchIndexablesProviderHelper.createFingerprint().also {
            history.i(tag, "secQueryGetFingerprint - result : $it")
        }
    }

    override fun queryRawData(projection: Array<out String>?): Cursor {
        return settingSearchIndexablesProviderHelper.createRawData().also {
            if (!isMainUser) {
                history.i(tag, "queryRawData - size of raw data : ${it.count}")
            }
        }
    }

    override fun queryNonIndexableKeys(projection: Array<out String>?): Cursor {
        return settingSearchIndexablesProviderHelper.createNonIndexableKeys().also {
            if (!isMainUser) {
                history.i(tag, "queryNonIndexableKeys - size of keys : ${it.columnNames.size}")
            }
        }
    }

    /**
     * No XML resources are offered; this query always returns null.
     */
    override fun queryXmlResources(projection: Array<out String?>?): Cursor? = null
}
