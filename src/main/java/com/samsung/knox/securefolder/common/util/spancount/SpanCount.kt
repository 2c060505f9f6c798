/*
 * Lets callers read a span count without knowing the device rules behind it.
 */
package com.samsung.knox.securefolder.common.util.spancount

interface SpanCount {
    fun getSpanCount(): Int
}
