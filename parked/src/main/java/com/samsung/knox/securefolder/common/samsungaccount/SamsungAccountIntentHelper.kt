/*
 * Factories for intents that open account sign-in, confirmation, account settings, a sign-in popup
 * and system sync settings; one login overload also carries a given account's name.
 */
package com.samsung.knox.securefolder.common.samsungaccount

import android.content.Intent
import com.samsung.knox.common.wrapper.android.AccountWrapper

interface SamsungAccountIntentHelper {
    fun createSamsungAccountConfirmIntent(): Intent
    fun createSamsungAccountLoginIntent(): Intent
    fun createSamsungAccountLoginIntent(account: AccountWrapper): Intent
    fun createSamsungAccountSettingIntent(): Intent
    fun createSamsungAccountSignInPopupIntent(): Intent
    fun createSamsungAccountSyncSettingsIntent(): Intent
}
