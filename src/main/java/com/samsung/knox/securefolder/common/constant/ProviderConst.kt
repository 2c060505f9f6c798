/*
 * Gives the content URI scheme, authorities, path names and integer codes. Codes are bases plus
 * offsets: GET_DEBUG_DATA_CODE is 0 + 1 = 1 and UPDATE_DEBUG_DATA_CODE is 1000 + 1 = 1001, while
 * NEW_SECURE_FOLDER_CODE is a literal 2000, so the three stay distinct.
 */
package com.samsung.knox.securefolder.common.constant

object ProviderConst {
    const val URI_PREFIX: String = "content://"
    const val SECURE_FOLDER_PROVIDER_AUTHORITY = "com.samsung.knox.securefolder.provider"
    const val FILE_PROVIDER_AUTHORITY = "com.samsung.knox.securefolder.backuprestore.fileprovider"


    private const val GET_BASE: Int = 0
    private const val UPDATE_BASE: Int = 1000

    // Debug
    const val GET_DEBUG_DATA_CODE: Int = GET_BASE + 1
    const val GET_DEBUG_DATA_PATH: String = "getDebugData"
    const val UPDATE_DEBUG_DATA_CODE: Int = UPDATE_BASE + 1
    const val UPDATE_DEBUG_DATA: String = "updateDebugScreenData"

    // New Secure folder
    const val PATH_NEW_SECURE_FOLDER: String = "newSecureFolder"
    const val NEW_SECURE_FOLDER_CODE: Int = 2000
}
