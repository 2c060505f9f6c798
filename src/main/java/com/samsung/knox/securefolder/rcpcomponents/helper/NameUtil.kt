package com.samsung.knox.securefolder.rcpcomponents.helper

/**
 * Helper interface for fetching localized system specific names
 */
interface NameUtil {
    /**
     * Retrieves the name of the device's cloud provider, depending on the device's sales code
     */
    val cloudName: String

    /**
     * Retrieves the name of the secure folder
     */
    val secureFolderName: String
}
