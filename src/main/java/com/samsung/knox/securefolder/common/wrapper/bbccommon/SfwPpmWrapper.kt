/*
 * Declares the policy reads and writes, keyed either by a key and a user id or by an app name and
 * a property.
 */
package com.samsung.knox.securefolder.common.wrapper.bbccommon

interface SfwPpmWrapper {
    fun getSecureFolderPolicy(key: String, userId: Int): List<String>
    fun getRCPDataPolicy(name: String, policyProperty: String): String
    fun setRCPDataPolicy(appName: String, policyProperty: String, value: String)
    fun setSecureFolderPolicy(key: String, packageList: List<String>, userId: Int)
    fun isShareClipboardDataToOwnerAllowed(userId: Int): Boolean
}
