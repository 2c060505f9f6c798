/*
 * Declares getters for a cloud name and a Secure Folder name.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.viewmodel

interface NameUtil {
    fun getCloudName(): String

    fun getSecureFolderName(): String
}
