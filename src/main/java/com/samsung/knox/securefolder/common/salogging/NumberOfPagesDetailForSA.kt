/*
 * Turns a page count into a logging label, capping the labels above five.
 */
package com.samsung.knox.securefolder.common.salogging

object NumberOfPagesDetailForSA {
    fun get(size: Int): String {
        // Counts 1 to 5 return their digit, and 6 or more return "More than 5". Zero and negative
        // counts return their plain number, so -2 gives "-2".
        return when (size) {
            in 1..5 -> size.toString()
            in 6..Int.MAX_VALUE -> "More than 5"
            else -> size.toString()
        }
    }
}
