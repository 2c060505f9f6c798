/*
 * Pairs an account's state string with its name, compared by value.
 */
package com.samsung.knox.securefolder.backupandrestore.data

data class AccountStateData(
    val state: String,
    val name: String
)
