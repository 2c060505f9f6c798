/*
 * Sealed result wrapper: Success carries a value, Empty carries none; toString labels Success
 * "Push".
 */
package com.samsung.knox.securefolder.common.coroutine

sealed class Resource<out R> {
	data class Success<out T>(val data: T) : Resource<T>()
	object Empty : Resource<Nothing>()

	override fun toString(): String {
		return when (this) {
			is Success -> "Push[data=$data]"
			is Empty -> "Empty"
		}
	}
}
