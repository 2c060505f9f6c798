/*
 * Grid choices, each with a display label and column and row counts; SYNC_HOME_SCREEN uses 3 by 4,
 * like THREE_FOUR.
 */
package com.samsung.knox.securefolder.common.constant

enum class FolderGrid(val text: String, val column: Int, val row: Int) {
    SYNC_HOME_SCREEN("Sync home screen", 3, 4),
    THREE_FOUR("3 X 4", 3, 4),
    FOUR_FOUR("4 X 4", 4, 4),
    FOUR_FIVE("4 X 5", 4, 5),
    FIVE_FIVE("5 X 5", 5, 5),;

    companion object {
        /**
         * Returns the labels as an array in declaration order, so index 0 is "Sync home screen".
         */
        fun toArrayList() : Array<String>{
            return FolderGrid.values().map { it.text }.toTypedArray()
        }
    }
}
