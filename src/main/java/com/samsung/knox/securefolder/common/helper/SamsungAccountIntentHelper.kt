/*
 * Declares builders for the intents that open account confirmation, login (optionally for a named
 * account), account settings, a sign-in popup and sync settings.
 */
package com.samsung.knox.securefolder.common.helper

import android.content.Intent
import com.samsung.knox.securefolder.common.wrapper.android.AccountWrapper

interface SamsungAccountIntentHelper {

    fun createSamsungAccountConfirmIntent(): Intent

    fun createSamsungAccountLoginIntent(): Intent

    fun createSamsungAccountLoginIntent(account: AccountWrapper): Intent

    fun createSamsungAccountSettingIntent(): Intent

    fun createSamsungAccountSignInPopupIntent(): Intent

    fun createSamsungAccountSyncSettingsIntent(): Intent
}
