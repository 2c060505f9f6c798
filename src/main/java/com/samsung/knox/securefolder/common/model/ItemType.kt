/*
 * Distinguishes whether an item is an app or a folder.
 */
package com.samsung.knox.securefolder.common.model

enum class ItemType {
    App, Folder
}
