/*
 * Declares a single action that asks for settings search indexing.
 */
package com.samsung.knox.common.util

interface SettingSearchIndexingRequester {
    fun requestIndexing()
}
