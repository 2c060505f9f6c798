/*
 * Constant log-kind labels plus markers for an empty value (-1) and an empty detail string, shared
 * across the salogging package.
 */
package com.samsung.knox.securefolder.common.salogging

object SALoggingReceiverConstant {
    const val SA_VALUE_EMPTY = -1
    const val EVENT_LOG = "event log"
    const val SCREEN_LOG = "screen log"
    const val STATUS_LOG = "status log"
    const val SA_DETAIL_EMPTY = ""
    const val REMOVE_CONTAINER = "remove container"
}
