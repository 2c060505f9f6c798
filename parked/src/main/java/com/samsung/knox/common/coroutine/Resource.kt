/*
 * Result type that either carries data or signals that there is none.
 */
package com.samsung.knox.common.coroutine

sealed class Resource<out R> {
    data class Success<out T>(val data: T) : Resource<T>()
    object Empty : Resource<Nothing>()

    /**
     * A Success holding 5 prints as Push[data=5].
     */
    override fun toString(): String {
        return when (this) {
            is Success -> "Push[data=$data]"
            is Empty -> "Empty"
        }
    }
}
