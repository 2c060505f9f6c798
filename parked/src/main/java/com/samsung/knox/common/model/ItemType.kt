/*
 * Separates plain app entries from folders, which Item tests through isFolder.
 */
package com.samsung.knox.common.model

enum class ItemType {
    App,
    Folder
}
