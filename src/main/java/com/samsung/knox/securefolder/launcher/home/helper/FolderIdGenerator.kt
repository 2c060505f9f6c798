/*
 * Contract for producing a folder id not yet used in storage.
 */
package com.samsung.knox.securefolder.launcher.home.helper

interface FolderIdGenerator {

    suspend fun getNextFolderId(): Int
}
