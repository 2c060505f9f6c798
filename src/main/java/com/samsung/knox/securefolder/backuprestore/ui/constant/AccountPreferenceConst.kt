/*
 * Values for whether an account has been added.
 */
package com.samsung.knox.securefolder.backuprestore.ui.constant

object AccountPreferenceConst {
    const val STATE_ACCOUNT_ADDED = "state_account_added"
    const val STATE_ACCOUNT_NOT_ADDED = "state_account_not_added"
}
