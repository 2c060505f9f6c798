/*
 * Callback that receives an integer progress value during a file operation.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.handlers

interface FileOperationListener {
    fun progressUpdate(fileProgress: Int)
}
