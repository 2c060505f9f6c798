/*
 * Declares a wall-clock time source, in epoch milliseconds, behind an interface.
 */
package com.samsung.knox.securefolder.common.wrapper.android

interface SystemWrapper {
    fun currentTimeMillis(): Long
}
