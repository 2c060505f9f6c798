/*
 * Declares one callback that shows a toast identified by an integer id.
 */
package com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel

interface FileTransferHelperCallback {
    fun showToast(id : Int)
}
