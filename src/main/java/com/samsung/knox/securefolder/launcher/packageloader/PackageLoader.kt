/*
 * Single suspending entry point, so callers must run it from a coroutine.
 */
package com.samsung.knox.securefolder.launcher.packageloader

interface PackageLoader {
    suspend fun execute()
}
