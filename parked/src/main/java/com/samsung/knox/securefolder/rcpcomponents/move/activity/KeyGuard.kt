/*
 * Queries a user's keyguard security and lock state and builds credential-confirmation intents.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.activity

import android.content.Intent

interface KeyGuard {
    fun isDeviceSecure(userId: Int): Boolean
    fun isLocked(userId: Int): Boolean
    fun createConfirmProfileCredentialIntent(userId: Int): Intent?
}
