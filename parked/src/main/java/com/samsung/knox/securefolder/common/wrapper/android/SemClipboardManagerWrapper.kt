/*
 * Lets callers ask whether the clipboard is enabled, behind a swappable interface.
 */
package com.samsung.knox.securefolder.common.wrapper.android

interface SemClipboardManagerWrapper {
    fun isEnabled():Boolean
}
