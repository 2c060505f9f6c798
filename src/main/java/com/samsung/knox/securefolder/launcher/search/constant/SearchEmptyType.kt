/*
 * Enumerates two search emptiness cases, told apart only by their constant names.
 */
package com.samsung.knox.securefolder.launcher.search.constant

enum class SearchEmptyType {
    TEXT_EMPTY,
    COUNT_EMPTY,
}
