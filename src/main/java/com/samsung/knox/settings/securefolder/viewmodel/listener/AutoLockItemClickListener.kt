package com.samsung.knox.settings.securefolder.viewmodel.listener

interface AutoLockItemClickListener {
    /**
     * The position is passed through as given; this interface sets no bounds on it.
     */
    fun onAutoLockItemClick(position: Int)
}
