package com.samsung.knox.securefolder.common.coroutine

import kotlinx.coroutines.CoroutineDispatcher

/**
* Provides coroutine dispatchers instead of using Dispatchers directly
*/
interface DispatcherProvider {
	/**
	 * Callers take dispatchers from here so tests can inject their own.
	 */
	val main: CoroutineDispatcher
	val default: CoroutineDispatcher
	val io: CoroutineDispatcher
}
