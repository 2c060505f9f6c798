/*
 * Declares a single operation that returns a progress dialog title.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.viewmodel

interface ProgressTitle {
    fun getTitle(): String
}
