/*
 * Asks the settings search indexing requester to reindex, as one removal step.
 */
package com.samsung.knox.securefolder.common.task.action

import com.samsung.knox.securefolder.common.util.SettingSearchIndexingRequester
import org.koin.core.component.inject

class RequestSettingSearchIndexing : RemoveAction() {
    private val settingSearchIndexingRequester: SettingSearchIndexingRequester by inject()

    override suspend fun doAction() {
        // This call is not wrapped in try/catch, so an exception propagates out of execute().
        settingSearchIndexingRequester.requestIndexing()
    }
}
