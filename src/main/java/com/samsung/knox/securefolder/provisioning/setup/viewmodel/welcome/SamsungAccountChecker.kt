/*
 * Declares how the welcome flow checks for a Samsung account and runs its setup task.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel.welcome

interface SamsungAccountChecker {
    fun haveSamsungAccount(): Boolean

    fun needCheckSamsungAccount(): Boolean

    suspend fun runSamsungAccountTask()
}
