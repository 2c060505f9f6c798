/*
 * Contract for asking whether the clipboard is enabled.
 */
package com.samsung.knox.securefolder.common.wrapper.samsung

interface SemClipboardManagerWrapper {
    fun isEnabled(): Boolean
}
