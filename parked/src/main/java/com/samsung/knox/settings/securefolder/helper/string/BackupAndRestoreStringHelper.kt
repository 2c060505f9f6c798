/*
 * Supplies a title and resource id for backup and restore.
 */
package com.samsung.knox.settings.securefolder.helper.string

interface BackupAndRestoreStringHelper {

    fun getTitle(): String

    fun getResourceId(): Int
}
