package com.samsung.knox.securefolder.common.util

/**
 * Wraps data exposed through LiveData that stands for a one-time event: the content is handed
 * out once by [getContentIfNotHandled], while [peekContent] reads it without handling it.
 */
open class Event<out T>(private val content: T) {

    private var hasBeenHandled = false

    /**
     * Returns the content and marks it handled, or null when it was handled already.
     */
    fun getContentIfNotHandled(): T? {
        return if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }
    }

    /**
     * Returns the content, even when it was handled already.
     */
    fun peekContent(): T = content
}
