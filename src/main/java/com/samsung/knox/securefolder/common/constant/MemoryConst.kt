/*
 * UNIT_MB is 1024 × 1024 = 1,048,576 as a Long, and THRESHOLD is a Long of 30.
 */
package com.samsung.knox.securefolder.common.constant

object MemoryConst {
    const val UNIT_MB = 1024L * 1024
    const val THRESHOLD = 30L
}
