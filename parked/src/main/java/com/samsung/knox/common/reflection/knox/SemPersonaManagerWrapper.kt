/*
 * Declares the SemPersonaManager operations the app uses: reading and writing RCP data and secure
 * folder policies, per-user checks, refreshing the lock timer, setting attributes and building a
 * credential-confirmation Intent, which may be null.
 */
package com.samsung.knox.common.reflection.knox

import android.content.Context
import android.content.Intent

interface SemPersonaManagerWrapper {
    fun getRCPDataPolicy(name: String , policyProperty: String): String
    fun isShareClipboardDataToOwnerAllowed(userId: Int):Boolean
    fun setRCPDataPolicy(appName: String, policyProperty: String, value: String)
    fun setSecureFolderPolicy(key: String, packageList: List<String>, userId: Int)
    fun getSecureFolderPolicy(key: String, userId: Int): List<String>
    fun getSecureFolderId(context: Context): Int
    fun isDOEnabled(userId: Int): Boolean
    fun refreshLockTimer(userId: Int)
    fun setAttribute(userId: Int,attr: Int):Boolean
    fun createConfirmProfileCredentialIntent(userId: Int): Intent?
}
