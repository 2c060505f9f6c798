package com.samsung.knox.securefolder.common.util

/**
 * Get Secure Folder information
 */
interface SecureFolderInfo {

    /**
     * Get secure folder name
     *
     * @return String Secure folder name
     */
    fun getAppName(): String

    /**
     * Get secure folder application icon
     *
     * @return ByteArray Icon data
     */
    fun getAppIcon(): ByteArray?
}
