/*
 * Defines the drag logging levels; d, w and i take a method name that e omits.
 */
package com.samsung.knox.securefolder.launcher.home.helper.drag

interface DragEventLogger {
    fun e(subTag: String, message: String)
    fun d(subTag: String, method: String, message: String)
    fun w(subTag: String, method: String, message: String)
    fun i(subTag: String, method: String, message: String)
}
