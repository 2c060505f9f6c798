/*
 * Holds the preference key under which file operation status is stored.
 */
package com.samsung.knox.securefolder.rcpcomponents.model

object PreferenceKey {
    const val KEY_FILE_OPERATION_STATUS = "FileOperationStatus"
}
