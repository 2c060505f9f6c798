package com.samsung.knox.common.wrapper.knox

import android.content.Context
import android.content.Intent

import com.samsung.android.knox.SemPersonaManager

interface SfwSemPersonaManager {
    fun getContainerName(userId: Int): String
    fun isKnoxId(userId: Int): Boolean
    fun isSecureFolderId(userId: Int): Boolean
    fun exists(userId: Int): Boolean
    fun setAttribute(userId: Int, attributes: Int): Boolean
    fun createConfirmProfileCredentialIntent(userId: Int): Intent?
    fun refreshLockTimer(userId: Int)
    fun getSecureFolderId(context: Context): Int
    fun isDOEnabled(userId: Int): Boolean
    /**
     * The implementation returns a non-null instance despite the nullable type here.
     */
    fun getSemPersonaManagerService(): SemPersonaManager?
}
