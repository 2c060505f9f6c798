/*
 * Default accessors returning empty text and icon 0 for items that omit them.
 */
package com.samsung.knox.securefolder.setup.viewmodel

interface PermissionItemAction {
    fun getTitle(): String {
        return ""
    }

    fun getMessage(): String {
        return ""
    }

    fun getIcon(): Int {
        return 0
    }
}
