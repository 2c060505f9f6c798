/*
 * Interface of single-letter methods that take a sub-tag and message, one that takes a Throwable,
 * and dump, which receives a PrintWriter.
 */
package com.samsung.knox.securefolder.debug.dump

import java.io.PrintWriter

interface History {
    fun i(subTag: String, message: String)
    fun d(subTag: String, message: String)
    fun e(subTag: String, message: String)
    fun w(subTag: String, message: String)
    fun t(throwable: Throwable)
    fun v(subTag: String, message: String)
    fun dump(writer: PrintWriter)
}
