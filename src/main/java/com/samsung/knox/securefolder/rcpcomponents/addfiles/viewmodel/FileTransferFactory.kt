/*
 * Declares a factory that turns an integer request code into a FileTransfer.
 */
package com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel

interface FileTransferFactory {
    fun createFileTransfer(requestCode: Int): FileTransfer
}
