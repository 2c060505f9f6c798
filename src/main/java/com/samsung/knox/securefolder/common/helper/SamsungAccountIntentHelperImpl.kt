/*
 * Builds account intents by taking an Intent from Koin and setting its action or target class plus
 * extras. Login and the sign-in popup share one extras helper, while the two settings intents
 * carry no extras.
 */
package com.samsung.knox.securefolder.common.helper

import android.content.Context
import android.content.Intent
import android.provider.Settings
import com.samsung.knox.securefolder.common.wrapper.android.AccountWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SamsungAccountIntentHelperImpl : KoinComponent, SamsungAccountIntentHelper {

    private val context: Context by inject(
        mode = LazyThreadSafetyMode.SYNCHRONIZED,
    )

    /**
     * Adds the client id, this app's package name read from the injected Context, the OSP_VER
     * value and ADD_ACCOUNT as MODE.
     */
    private fun putExtrasForSamsungAccount(intent: Intent) {
        intent.putExtra("client_id", "CLIENT_ID_PLACEHOLDER")
        intent.putExtra("mypackage", context.packageName)
        intent.putExtra("OSP_VER", "OSP_02")
        intent.putExtra("MODE", "ADD_ACCOUNT")
    }

    override fun createSamsungAccountConfirmIntent(): Intent {
        val intent = getKoin().get<Intent>()
        // Uses an explicit component instead of an action, so the intent resolves only if that
        // package and class are installed.
        intent.setClassName(
            "com.osp.app.signin",
            "com.osp.app.signin.UserValidateCheck",
        )
        // Sets MODE to REMOTE_CONTROLS rather than ADD_ACCOUNT, so the shared extras helper is not
        // used here.
        intent.putExtra("OSP_VER", "OSP_02")
        intent.putExtra("MODE", "REMOTE_CONTROLS")
        return intent
    }

    override fun createSamsungAccountLoginIntent(): Intent {
        val intent = getKoin().get<Intent>()
        intent.action = "com.osp.app.signin.action.ADD_SAMSUNG_ACCOUNT"
        putExtrasForSamsungAccount(intent)
        return intent
    }

    override fun createSamsungAccountSettingIntent(): Intent {
        val intent = getKoin().get<Intent>()
        intent.action = "com.solvalor.action.samsungaccount.accountsetting"
        return intent
    }

    override fun createSamsungAccountSignInPopupIntent(): Intent {
        val intent = getKoin().get<Intent>()
        intent.action = "com.solvalor.action.samsungaccount.SIGNIN_POPUP"
        putExtrasForSamsungAccount(intent)
        return intent
    }

    override fun createSamsungAccountSyncSettingsIntent(): Intent {
        val intent = getKoin().get<Intent>()
        intent.action = Settings.ACTION_SYNC_SETTINGS
        return intent
    }

    override fun createSamsungAccountLoginIntent(account: AccountWrapper): Intent {
        val intent = getKoin().get<Intent>()
        intent.action = "com.osp.app.signin.action.ADD_SAMSUNG_ACCOUNT"
        // login_id is put before the shared extras, but the helper sets different keys, so this
        // order does not change the result.
        intent.putExtra("login_id", account.name)
        putExtrasForSamsungAccount(intent)
        return intent
    }
}
