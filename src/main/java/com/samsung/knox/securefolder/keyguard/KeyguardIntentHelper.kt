/*
 * Declares how the keyguard flow gets an optional intent to change the secure folder password.
 */
package com.samsung.knox.securefolder.keyguard

import android.content.Intent

internal interface KeyguardIntentHelper {
    fun createChooseLockPasswordIntent(): Intent?
}
