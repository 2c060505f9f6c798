/*
 * Exposes whether the clipboard manager reports itself enabled.
 */
package com.samsung.knox.common.wrapper.samsung

interface SemClipboardManagerWrapper {
    fun isEnabled(): Boolean
}
