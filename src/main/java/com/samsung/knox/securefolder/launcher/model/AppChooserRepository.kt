/*
 * Declares the app chooser's data operations: listing installable apps, and installing chosen
 * packages from a coroutine.
 */
package com.samsung.knox.securefolder.launcher.model

interface AppChooserRepository {
    fun getPackagesToInstall(): List<AppChooserData>
    suspend fun installPackages(list: List<String>)
}
