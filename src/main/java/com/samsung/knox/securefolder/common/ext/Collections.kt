/*
 * Joins items into a string, with line separators by default. With isEnableDebugDetail false, the
 * second overload keeps only the first 100 items, so 250 items give 100 entries.
 */
package com.samsung.knox.securefolder.common.ext

fun <T> Iterable<T>.lineToString(
    separator: CharSequence = System.lineSeparator(),
    prefix: CharSequence = System.lineSeparator(),
    postfix: CharSequence = System.lineSeparator()
): String {
    return joinToString(separator, prefix, postfix)
}

fun <T> Iterable<T>.lineToString(
    separator: CharSequence = System.lineSeparator(),
    prefix: CharSequence = System.lineSeparator(),
    postfix: CharSequence = System.lineSeparator(),
    isEnableDebugDetail: Boolean = false
): String {
    return if (isEnableDebugDetail) {
        joinToString(separator, prefix, postfix)
    }
    else {
        // chunked on an empty iterable returns no chunks, so the [0] index below needs this guard.
        if (this.none()) {
            joinToString(separator, prefix, postfix)
        } else {
            this.chunked(100)[0].joinToString(separator, prefix, postfix)
        }
    }
}
