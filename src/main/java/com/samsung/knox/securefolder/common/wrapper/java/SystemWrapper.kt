/*
 * Exposes the current wall-clock time, in epoch milliseconds, behind a replaceable interface.
 */
package com.samsung.knox.securefolder.common.wrapper.java

interface SystemWrapper {
    fun currentTimeMillis(): Long
}
