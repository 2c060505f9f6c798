/*
 * Enumerates two kinds of empty search state: empty text and empty count.
 */
package com.samsung.knox.securefolder.launcher.constant

enum class SearchEmptyType {
    TEXT_EMPTY,
    COUNT_EMPTY
}
