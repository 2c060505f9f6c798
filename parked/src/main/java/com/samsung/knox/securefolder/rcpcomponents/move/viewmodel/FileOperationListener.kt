/*
 * Lets a running file operation report progress on its current file.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.viewmodel

interface FileOperationListener {
    fun progressUpdate(progressData: Int)
}
