/*
 * Contract for reading the current wall-clock time in milliseconds.
 */
package com.samsung.knox.common.wrapper.java

interface SystemWrapper {
    fun currentTimeMillis(): Long
}
