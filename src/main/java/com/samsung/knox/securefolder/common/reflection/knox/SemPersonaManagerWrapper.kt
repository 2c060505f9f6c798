/*
 * Declares the Knox persona operations the app uses, most of them keyed by user id. The queries
 * return non-null strings, lists and booleans, while the credential intent may be null.
 */
package com.samsung.knox.securefolder.common.reflection.knox

import android.content.Intent

interface SemPersonaManagerWrapper {
    fun createConfirmProfileCredentialIntent(userId: Int): Intent?
    fun getRCPDataPolicy(name: String, policyProperty: String): String
    fun getSecureFolderPolicy(key: String, userId: Int): List<String>
    fun isDOEnabled(userId: Int): Boolean
    fun isShareClipboardDataToOwnerAllowed(userId: Int): Boolean
    fun refreshLockTimer(userId: Int)
    fun setAttribute(userId: Int, attr: Int): Boolean
    fun setRCPDataPolicy(appName: String, policyProperty: String, value: String)
    fun setSecureFolderPolicy(key: String, packageList: List<String>, userId: Int)
}
