/*
 * Declares one call that requests settings search indexing.
 */
package com.samsung.knox.securefolder.common.util

interface SettingSearchIndexingRequester {

    fun requestIndexing()
}
