/*
 * Supplies the standard kotlinx coroutine dispatchers through DispatcherProvider; each one is a
 * constructor parameter with a default value, so callers can pass other dispatchers in its place.
 */
package com.samsung.knox.common.coroutine

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class DefaultDispatcherProvider(
    override val main: CoroutineDispatcher = Dispatchers.Main,
    private val mainImmediate: CoroutineDispatcher = Dispatchers.Main.immediate,
    override val default: CoroutineDispatcher = Dispatchers.Default,
    override val io: CoroutineDispatcher = Dispatchers.IO,
    private val unconfined: CoroutineDispatcher = Dispatchers.Unconfined
) : DispatcherProvider
