package com.samsung.knox.settings.securefolder.helper

/**
 * Removal entry point that deletes the whole secure folder.
 */
interface RemoveHelper {

    /**
     * Deletes the secure folder completely.
     */
    fun removeSecureFolder()
}
