/*
 * Exposes an account's name, which is read lazily on first access and then cached.
 */
package com.samsung.knox.common.wrapper.android

import android.accounts.Account

class AccountWrapper(account: Account) {

    val name : String by lazy { account.name }
}
