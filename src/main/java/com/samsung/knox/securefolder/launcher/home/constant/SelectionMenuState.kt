package com.samsung.knox.securefolder.launcher.home.constant

/**
 * State of the selection menu.
 */
enum class SelectionMenuState {
    /**
     * Menu states. Reordering changes ordinal values.
     */
    NoItems,

    AllMenuDisable,

    Disable,

    Uninstall
}
