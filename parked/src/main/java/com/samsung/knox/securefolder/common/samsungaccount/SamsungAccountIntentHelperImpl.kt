/*
 * Builds the account-related intents, each starting from a fresh Intent obtained from Koin and
 * then given an action or an explicit component plus extras. The two login intents and the sign-in
 * popup intent share one extension that adds client, package, version and mode extras, with the
 * package name taken from the injected Context.
 */
package com.samsung.knox.securefolder.common.samsungaccount

import android.content.Context
import android.content.Intent
import android.provider.Settings
import com.samsung.knox.common.wrapper.android.AccountWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class SamsungAccountIntentHelperImpl : KoinComponent, SamsungAccountIntentHelper {
    private val context: Context by inject()
    override fun createSamsungAccountLoginIntent(): Intent {
        return get<Intent>().apply {
            action = "com.osp.app.signin.action.ADD_SAMSUNG_ACCOUNT"
            putExtrasForSamsungAccount()
        }
    }

    override fun createSamsungAccountLoginIntent(account: AccountWrapper): Intent {
        return get<Intent>().apply {
            action = "com.osp.app.signin.action.ADD_SAMSUNG_ACCOUNT"
            // The only difference from the no-argument overload is that the account name is passed
            // as login_id.
            putExtra("login_id", account.name)
            putExtrasForSamsungAccount()
        }
    }

    private fun Intent.putExtrasForSamsungAccount() {
        putExtra("client_id", "YOUR_CLIENT_ID")
        putExtra("mypackage", context.packageName)
        putExtra("OSP_VER", "OSP_02")
        putExtra("MODE", "ADD_ACCOUNT")
    }

    override fun createSamsungAccountConfirmIntent(): Intent {
        return get<Intent>().apply {
            // Uses an explicit component rather than an action, so only that one activity can
            // handle it, and starting it fails if that package or class is absent.
            setClassName("com.osp.app.signin", "com.osp.app.signin.UserValidateCheck")
            // Sets its own version and a REMOTE_CONTROLS mode instead of the shared extras.
            putExtra("OSP_VER", "OSP_02")
            putExtra("MODE", "REMOTE_CONTROLS")
        }
    }

    override fun createSamsungAccountSettingIntent(): Intent {
        return get<Intent>().apply {
            action = "com.solvalor.action.samsungaccount.accountsetting"
        }
    }

    override fun createSamsungAccountSignInPopupIntent(): Intent {
        return get<Intent>().apply {
            action = "com.solvalor.action.samsungaccount.SIGNIN_POPUP"
            putExtrasForSamsungAccount()
        }
    }

    override fun createSamsungAccountSyncSettingsIntent(): Intent {
        return get<Intent>().apply {
            action = Settings.ACTION_SYNC_SETTINGS
        }
    }
}
