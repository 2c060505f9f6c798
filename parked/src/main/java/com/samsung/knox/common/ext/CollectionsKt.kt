/*
 * Joins an iterable's elements into a String, one element per line by default.
 */
package com.samsung.knox.common.ext

inline fun <T> Iterable<T>.lineToString(separator: CharSequence = System.lineSeparator(), prefix: CharSequence = System.lineSeparator(), postfix: CharSequence = System.lineSeparator()): String
        = joinToString(separator, prefix, postfix)


/**
 * With isEnableDebugDetail false, only the first 100 elements are joined. For example, 250
 * elements are chunked into groups of 100, 100 and 50, and only the first group is used. The
 * emptiness check guards take100[0], because chunking an empty iterable produces no chunks.
 */
fun <T> Iterable<T>.lineToString(separator: CharSequence = System.lineSeparator(), prefix: CharSequence = System.lineSeparator(), postfix: CharSequence = System.lineSeparator(), isEnableDebugDetail: Boolean = false): String = when (isEnableDebugDetail) {
    false -> when {
        (when(this) { is Collection<*> -> this.isNotEmpty() else -> this.iterator().hasNext() })-> {
            // Without debug detail only the first 100 elements are joined
            val take100 = chunked(100)
            val list = take100[0]
            list.joinToString(separator, prefix, postfix)
        }
        else -> joinToString(separator, prefix, postfix)
    }

    true -> joinToString(separator, prefix, postfix) //debug mode -> list
}
