package com.samsung.knox.securefolder.backuprestore.ui.widget

interface DeleteBackupDeviceItemClickListener {
    /**
     * The position is the row index as of that row's last bind.
     */
    fun onDeleteBackupDeviceItemClick(position : Int)
}
