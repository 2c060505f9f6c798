/*
 * Single-method contract whose implementations each return a column count from current device
 * state.
 */
package com.samsung.knox.securefolder.common.spancount

interface SpanCount {
    fun getSpanCount(): Int
}
