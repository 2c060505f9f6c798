/*
 * Gives account action strings, the account type, reset-state key names and an exception message
 * text. The two popup actions share the action namespace of ACTION_SAMSUNG_ACCOUNT_ACCOUNT_SETTING
 * in IntentConst, and ACCOUNT_TYPE is the prefix of ACTION_ADD_SAMSUNG_ACCOUNT there.
 */
package com.samsung.knox.securefolder.common.constant

object SamsungAccountConst {

    // Samsung account, client id and secret
    const val INTENT_ACTION_CONFIRM_SIGNIN_POPUP: String = "com.solvalor.action.samsungaccount.SIGNIN_POPUP"
    const val INTENT_ACTION_CONFIRM_PASSWORD_POPUP: String =
        "com.solvalor.action.samsungaccount.CONFIRM_PASSWORD_POPUP"
    const val CLIENT_ID: String = "YOUR_CLIENT_ID"
    const val CLIENT_SECRET: String = "YOUR_CLIENT_SECRET"

    // Samsung account factory reset
    const val SECURE_FOLDER_KEYGUARD_SAMSUNG_ACCOUNT_STATE: String = "sfkeyguard_sa_state"
    const val RESET_WITH_SAMSUNG_ACCOUNT: String = "sf_reset_with_samsung_account"

    const val ACCOUNT_TYPE: String = "com.osp.app.signin"

    const val EXCEPTION_NO_ACCOUNT_MESSAGE: String = "No have samsung account"
}
