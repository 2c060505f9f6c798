/*
 * Holds an Account's name, read on first access and kept.
 */
package com.samsung.knox.securefolder.common.wrapper.android

import android.accounts.Account

class AccountWrapper(account: Account) {
    val name: String by lazy { account.name }
}
