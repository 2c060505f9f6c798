/*
 * Holds an account's state string alongside its name.
 */
package com.samsung.knox.securefolder.backuprestore.data

data class AccountStateData(val state: String, val name: String)
