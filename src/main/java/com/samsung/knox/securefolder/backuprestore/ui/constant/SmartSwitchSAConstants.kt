/*
 * Fixed event labels for password mismatch and retry events.
 */
package com.samsung.knox.securefolder.backuprestore.ui.constant

object SmartSwitchSAConstants {
    const val SA_CONFIRM_PWD_DONT_MATCH = "Confirm pwd_don't match"
    const val SA_SET_PWD_DONT_MATCH = "Set pwd_don't match"
    const val SA_SET_PWD_AGAIN = "Set pwd_again"
}
