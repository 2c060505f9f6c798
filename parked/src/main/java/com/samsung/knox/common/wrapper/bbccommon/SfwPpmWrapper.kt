/*
 * Declares reads and writes of named policies: RCP data policies keyed by app name and property,
 * and per-user Secure Folder policy value lists.
 */
package com.samsung.knox.common.wrapper.bbccommon

interface SfwPpmWrapper {
    fun getRCPDataPolicy(appName: String, property: String): String
    fun getSecureFolderPolicy(name: String, userId: Int): List<String>
    fun isShareClipboardDataToOwnerAllowed(userId: Int): Boolean
    fun setRCPDataPolicy(appName: String, property: String, value: String)
    fun setSecureFolderPolicy(name: String, values: MutableList<String>, userId: Int)
}
