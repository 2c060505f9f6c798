/*
 * State names used on the restore progress screen.
 */
package com.samsung.knox.securefolder.backuprestore.ui.constant

object RestoreProgressConst {
    const val STATE_NO_DEVICES = "no_device_state"
    const val STATE_PROGRESS = "progress_state"
}
