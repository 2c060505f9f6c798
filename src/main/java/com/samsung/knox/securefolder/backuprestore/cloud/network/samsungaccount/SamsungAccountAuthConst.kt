/*
 * Shared string and numeric constants for reaching the Samsung account service and building Secure
 * Folder token requests.
 */
package com.samsung.knox.securefolder.backuprestore.cloud.network.samsungaccount

object SamsungAccountAuthConst {
    const val PACKAGE_SAMSUNG_ACCOUNT_SERVICE = "com.osp.app.signin"
    const val ACTION_REQUEST_SERVICE = "com.solvalor.action.samsungaccount.REQUEST_SERVICE"

    /**
     * These four are plain vals, not const, so callers read them through getters instead of having
     * them inlined.
     */
    val KNOX_CID = "YOUR_KNOX_CID"
    val KNOX_APP_CID = "YOUR_KNOX_APP_CID"
    val SECURE_CID = "YOUR_SECURE_CID"
    val SECURE_APP_CID = "YOUR_SECURE_APP_CID"

    const val ACCESS_TOKEN_REQUEST_ID = 100
    const val SECURE_FOLDER = "Secure Folder"
    const val COMMAND = "command"
    const val CTID = "ctid"

    const val REQUEST_NEW_TOKEN = "request_new_token"
    const val COMMAND_ID_LENGTH = 10
    const val COMMAND_ID_BOUND = 10
}
