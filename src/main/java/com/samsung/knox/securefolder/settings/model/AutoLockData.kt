/*
 * One auto-lock option, where checked and isLast are mutable display flags.
 */
package com.samsung.knox.securefolder.settings.model

data class AutoLockData(
    val key: Int,
    val description: String,
    var checked: Boolean,
    var isLast: Boolean
)
