/*
 * A plain two-value enum, TEXT_EMPTY and COUNT_EMPTY, carrying no data or behavior.
 */
package com.samsung.knox.launcher.search.constant

enum class SearchEmptyType {
    TEXT_EMPTY, COUNT_EMPTY
}
