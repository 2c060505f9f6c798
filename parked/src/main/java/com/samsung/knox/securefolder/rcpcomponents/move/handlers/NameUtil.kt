/*
 * Supplies the display names formatted into the result messages.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.handlers

interface NameUtil {
    val secureFolderName: String
    val cloudName: String
}
