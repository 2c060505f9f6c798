/*
 * Exposes a language-specific list separator as a string.
 */
package com.samsung.knox.settings.securefolder.helper.string

interface CommaHelper {
    val comma: String
}
