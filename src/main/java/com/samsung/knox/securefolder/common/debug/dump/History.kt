/*
 * Logging contract with one method for each level, taking a sub tag and a message, plus methods
 * for logging a throwable and dumping to a PrintWriter.
 */
package com.samsung.knox.securefolder.common.debug.dump

import java.io.PrintWriter

interface History {
    fun d(subTag: String, message: String)

    fun dump(writer: PrintWriter)

    fun e(subTag: String, message: String)

    fun i(subTag: String, message: String)

    fun t(throwable: Throwable)

    fun v(subTag: String, message: String)

    fun w(subTag: String, message: String)
}
