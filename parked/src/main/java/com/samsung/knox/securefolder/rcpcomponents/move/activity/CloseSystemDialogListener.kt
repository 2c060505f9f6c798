/*
 * Single callback invoked when open system dialogs should be dismissed.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.activity

fun interface CloseSystemDialogListener {
    fun close()
}
