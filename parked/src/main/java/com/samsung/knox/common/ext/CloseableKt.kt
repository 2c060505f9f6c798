/*
 * Provides use helpers that close a resource after a block finishes, even when the block throws.
 * If both the block and close fail, the block's exception is rethrown and the close failure is
 * attached to it.
 */
package com.samsung.knox.common.ext

import java.io.Closeable

/**
 * When the block succeeded, an exception from close propagates; when it failed, the close
 * exception is suppressed onto the original cause.
 */
inline fun Closeable?.closeFinally(cause: Throwable?) = when {
    this == null -> {}
    cause == null -> close()
    else ->
        try {
            close()
        } catch (closeException: Throwable) {
            cause.addSuppressed(closeException)
        }
}

inline fun <T : Closeable, R> T.use(block: (T) -> R): R {
    var exception: Throwable? = null
    try {
        return block(this)
    } catch (e: Throwable) {
        // The thrown exception is recorded before it is rethrown so that the finally block can
        // pass it to closeFinally.
        exception = e
        throw e
    } finally {
        closeFinally(exception)
    }
}

inline fun AutoCloseable?.closeFinally(cause: Throwable?) = when {
    this == null -> {}
    cause == null -> close()
    else ->
        try {
            close()
        } catch (closeException: Throwable) {
            cause.addSuppressed(closeException)
        }
}

inline fun <T : AutoCloseable, R> T.use(block: (T) -> R): R {
    var exception: Throwable? = null
    try {
        return block(this)
    } catch (e: Throwable) {
        exception = e
        throw e
    } finally {
        closeFinally(exception)
    }
}
