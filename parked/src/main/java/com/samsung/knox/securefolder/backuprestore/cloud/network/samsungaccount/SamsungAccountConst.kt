/*
 * Holds the Bundle keys read from account-service replies, plus numeric result codes, including
 * the -999 fallback that the callback reports when an error code can't be parsed.
 */
package com.samsung.knox.securefolder.backuprestore.cloud.network.samsungaccount

object SamsungAccountConst {
    const val REGISTER = "register"
    const val ADDITIONAL = "additional"
    const val COUNTRY_CODE = "cc"
    const val ACCESS_TOKEN = "access_token"
    const val USER_ID = "user_id"
    const val RESULT_CODE = "result_code"
    const val ERROR_CODE = "error_code"
    const val EXPIRED_ACCESS_TOKEN = "expired_access_token"
    const val BAD_ACCESS_TOKEN = 19008

    const val ACCESS_TOKEN_RECEIVED = 0
    const val ACCESS_TOKEN_FAILED = 1
    const val UNKNOWN_CODE = -1
    const val UNKNOWN_ERROR_CODE = -999
}
