/*
 * Converts a set of layout JSON strings into RestoreApp entries for restore.
 */
package com.samsung.knox.securefolder.backupandrestore.work.restorework

import com.samsung.knox.securefolder.backupandrestore.data.RestoreApp

interface AppLayoutParser {
    fun parseLayoutJSONs(layoutJSONs: Set<String>): List<RestoreApp>
}
