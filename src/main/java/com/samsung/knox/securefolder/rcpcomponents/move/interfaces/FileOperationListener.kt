package com.samsung.knox.securefolder.rcpcomponents.move.interfaces

/**
 * Reports progress of the file currently being processed.
 */
interface FileOperationListener {

    /**
     * Reports the progress of the current file operation.
     */
    fun progressUpdate(fileProgress: Int)

}
