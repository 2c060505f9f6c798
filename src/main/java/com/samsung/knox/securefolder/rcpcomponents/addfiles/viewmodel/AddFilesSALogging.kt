/*
 * Contract for logging add-files events: category clicks, cancel, copy and move.
 */
package com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel

interface AddFilesSALogging {
    fun addFilesCategoryEventLogging(detail: String)

    fun cancelEventLogging()

    fun copyFilesEventLogging()

    fun moveFilesEventLogging()
}
