/*
 * Contract to read, set and reset hiding Secure Folder on share sheet.
 */
package com.samsung.knox.securefolder.common.helper

interface HideSecureFolderOnShareSheetHelper {
    val isHideShareSheet: Boolean

    fun resetHideShareSheet()

    fun setHideShareSheet(hide: Boolean)
}
