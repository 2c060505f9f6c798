/*
 * Gives FileTransferHelperImpl a callback whose showToast ignores the id.
 */
package com.samsung.knox.securefolder.rcpcomponents.di.module

import com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel.FileTransferHelperCallback

class NoOpFileTransferHelperCallback : FileTransferHelperCallback {
    override fun showToast(id: Int) {
    }
}
