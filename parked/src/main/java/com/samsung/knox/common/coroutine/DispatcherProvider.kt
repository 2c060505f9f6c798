/*
 * Lets code obtain the main, default and IO dispatchers through one injectable abstraction.
 */
package com.samsung.knox.common.coroutine

import kotlinx.coroutines.CoroutineDispatcher

interface DispatcherProvider {
    val main: CoroutineDispatcher
    val default: CoroutineDispatcher
    val io: CoroutineDispatcher
}
