/*
 * Supplies empty-text and zero-icon defaults that permission rows override as needed.
 */
package com.samsung.knox.securefolder.common.viewmodel

interface PermissionItemAction {
    val title get() = ""
    val message get() = ""
    val icon get() = 0
}
