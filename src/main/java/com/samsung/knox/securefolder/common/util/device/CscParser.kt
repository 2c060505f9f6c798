/*
 * Contract for CSC lookups by path, with a loaded flag; a lookup may yield null.
 */
package com.samsung.knox.securefolder.common.util.device

interface CscParser {
    val isLoaded: Boolean
    operator fun get(path: String): String?
}
