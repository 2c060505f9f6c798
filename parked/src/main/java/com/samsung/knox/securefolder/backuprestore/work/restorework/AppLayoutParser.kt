package com.samsung.knox.securefolder.backuprestore.work.restorework

import com.samsung.knox.securefolder.backuprestore.data.RestoreApp

/**
 * Parse the [Set] of [String] of app layout JSONs
 *
 */
interface AppLayoutParser {
    /**
     * Parse the [Set] of [String] into [List] of [RestoreApp]
     *
     * @param layoutJSONs the [Set] of Strings represents app layout JSON
     * @return the [List] of [RestoreApp] after parsing the layout JSONs
     */
    fun parseLayoutJSONs(layoutJSONs: Set<String>): ArrayList<RestoreApp>
}
