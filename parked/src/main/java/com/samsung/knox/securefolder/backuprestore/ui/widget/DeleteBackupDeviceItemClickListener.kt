package com.samsung.knox.securefolder.backuprestore.ui.widget

interface DeleteBackupDeviceItemClickListener {
    /**
     * The position is the row's adapter position at the click.
     */
    fun onDeleteBackupDeviceItemClick(position : Int)
}
