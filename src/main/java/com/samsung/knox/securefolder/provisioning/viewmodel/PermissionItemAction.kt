/*
 * Supplies icon 0 and an empty message for permission items that don't provide their own.
 */
package com.samsung.knox.securefolder.provisioning.viewmodel

import androidx.annotation.DrawableRes

interface PermissionItemAction {
    @DrawableRes
    fun getIcon(): Int {
        return 0
    }

    fun getMessage(): String {
        return ""
    }
}
