/*
 * Declares one suspending operation, execute, for implementations to carry out.
 */
package com.samsung.knox.launcher.packageloader

interface PackageLoader {
    suspend fun execute()
}
