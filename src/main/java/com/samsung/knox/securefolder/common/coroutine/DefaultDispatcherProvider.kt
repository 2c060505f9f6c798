/*
 * Binds DispatcherProvider to the standard kotlinx Dispatchers. Each dispatcher is a defaulted
 * constructor parameter, so callers can pass replacements; mainImmediate and unconfined stay
 * private.
 */
package com.samsung.knox.securefolder.common.coroutine

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class DefaultDispatcherProvider(
	override val main: CoroutineDispatcher = Dispatchers.Main,
	private val mainImmediate: CoroutineDispatcher = Dispatchers.Main.immediate,
	override val default: CoroutineDispatcher = Dispatchers.Default,
	override val io: CoroutineDispatcher = Dispatchers.IO,
	private val unconfined: CoroutineDispatcher = Dispatchers.Unconfined
) : DispatcherProvider
