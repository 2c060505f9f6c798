/*
 * Declares string lookup by path and a check of whether the data loaded.
 */
package com.samsung.knox.common.util.device

interface CscParser {
    fun get(path: String): String?
    fun isLoaded(): Boolean
}
