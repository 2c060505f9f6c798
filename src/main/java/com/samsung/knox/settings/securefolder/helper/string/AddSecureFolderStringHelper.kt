/*
 * Supplies the title text for the add-to-screen option.
 */
package com.samsung.knox.settings.securefolder.helper.string

interface AddSecureFolderStringHelper {
    fun getTitle(): String
}
