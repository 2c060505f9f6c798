/*
 * Answers settings search index queries by handing raw data, the fingerprint and non-indexable
 * keys to the injected helper. Each result is recorded in the application history before it is
 * returned. XML resource queries yield nothing.
 */
package com.samsung.knox.settings.securefolder.provider

import M2.c_2
import android.database.Cursor
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.settings.securefolder.helper.SettingSearchIndexablesProviderHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SettingSearchIndexablesProvider : c_2(), KoinComponent {

    private val tag = SettingSearchIndexablesProvider::class.java.simpleName
    private val history by inject<History>(qualifier = named("applicationHistory"))
    private val settingSearchIndexablesProviderHelper by inject<SettingSearchIndexablesProviderHelper>()

    /**
     * Returning true reports a successful start; this first history call is what resolves the lazy
     * history injection.
     */
    override fun onCreate(): Boolean {
        history.i(tag, "onCreate")
        return true
    }

    /**
     * Returning null means no XML resources are offered, so indexed entries come only from
     * queryRawData.
     */
    override fun queryXmlResources(projection: Array<out String?>?) = null

    override fun queryRawData(projection: Array<out String?>?): Cursor? {
        val cursor = settingSearchIndexablesProviderHelper.createRawData()
        // count is read without a null check, which relies on the helper always returning a
        // cursor.
        history.i(tag, "queryRawData - size of raw data : ${cursor.count}")
        return cursor
    }

    override fun secQueryGetFingerprint(): String? {
        val result = settingSearchIndexablesProviderHelper.createFingerprint()
        // The fingerprint is logged exactly as returned, including null.
        history.i(tag, "secQueryGetFingerprint - result : $result")
        return result
    }

    override fun queryNonIndexableKeys(projection: Array<out String?>?): Cursor? {
        val cursor = settingSearchIndexablesProviderHelper.createNonIndexableKeys()
        history.i(tag, "queryNonIndexableKeys - size of keys : ${cursor.count}")
        return cursor
    }
}
