/*
 * Declares a contract that supplies the next folder id as an Int.
 */
package com.samsung.knox.launcher.home.helper

interface FolderIdGenerator {
    /**
     * Callable only from a coroutine or another suspend function.
     */
    suspend fun getNextFolderId(): Int
}
