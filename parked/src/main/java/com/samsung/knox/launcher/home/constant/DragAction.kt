/*
 * Drag kinds, each fixing whether dropping onto an icon is supported: apps yes, folders no.
 */
package com.samsung.knox.launcher.home.constant

enum class DragAction {
    ActionDragAppItem {
        override val isSupportDropOnIcon: Boolean = true
    },
    ActionDragFolderItem {
        override val isSupportDropOnIcon: Boolean = false
    };

    abstract val isSupportDropOnIcon: Boolean
}
