/*
 * Drag kinds, each declaring whether an item may be dropped on an icon: app items may, folder
 * items may not.
 */
package com.samsung.knox.securefolder.launcher.home.constant

enum class DragAction {
    ActionDragAppItem {
        override val isSupportDropOnIcon = true
    },
    ActionDragFolderItem {
        override val isSupportDropOnIcon: Boolean
            get() = false
    }
    ;

    abstract val isSupportDropOnIcon: Boolean
}
