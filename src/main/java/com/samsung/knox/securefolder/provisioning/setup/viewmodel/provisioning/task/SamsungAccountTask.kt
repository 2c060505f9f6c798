/*
 * Declares a suspending, parameterless run step for account setup.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel.provisioning.task

interface SamsungAccountTask {
    suspend fun run()
}
