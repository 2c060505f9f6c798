package com.samsung.knox.securefolder.common.constant

/**
 * Define consts for coroutine dispatcher/scope names
 */
object CoroutineConst {
    // Dispatcher names
    const val DISPATCHER_IO = "io"
    /**
     * Keep the dispatcher names distinct; equal strings could not be told apart.
     */
    const val DISPATCHER_MAIN = "main"

    // CoroutineScope names
    const val SCOPE_GLOBAL = "global"
}
