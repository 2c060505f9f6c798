/*
 * One-method callback that the receiver invokes to close system dialogs.
 */
package com.samsung.knox.securefolder.rcpcomponents.receiver

interface CloseSystemDialogListener {
    fun close()
}
