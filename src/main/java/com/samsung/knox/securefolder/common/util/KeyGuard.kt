/*
 * Declares per-user lock-state queries and a credential-confirmation intent, which may be null.
 */
package com.samsung.knox.securefolder.common.util

import android.content.Intent

interface KeyGuard {
    fun isLocked(userId: Int): Boolean
    fun isDeviceSecure(userId: Int): Boolean
    fun createConfirmProfileCredentialIntent(userId: Int): Intent?
}
