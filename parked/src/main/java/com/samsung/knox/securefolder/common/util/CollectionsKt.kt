/*
 * Joins items one per line with the system line separator, which also opens and closes the result,
 * so an empty iterable yields just two separators.
 */
@file:JvmName("CollectionsKt")

package com.samsung.knox.securefolder.common.util

fun <T> Iterable<T>.lineToString() =
    joinToString(
        separator = System.lineSeparator(),
        prefix = System.lineSeparator(),
        postfix = System.lineSeparator()
    )
