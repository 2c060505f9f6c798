/*
 * Converts integer visibility values to Show or Hide.
 */
package com.samsung.knox.securefolder.common.constant

enum class SecureFolderVisibleStatus(val value: Int) {
    Show(0),
    Hide(1);

    companion object {
        /**
         * Unmatched values, such as 5, fall back to Show.
         */
        fun get(value: Int) = runCatching {
            SecureFolderVisibleStatus.values().first {
                it.value == value
            }
        }.getOrDefault(Show)
    }
}
