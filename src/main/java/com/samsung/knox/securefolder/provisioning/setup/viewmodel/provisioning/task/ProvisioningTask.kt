package com.samsung.knox.securefolder.provisioning.setup.viewmodel.provisioning.task

import org.koin.core.component.KoinComponent

/**
 * Task required for provisioning activity
 */
interface ProvisioningTask : KoinComponent {
    /**
     * Runs one provisioning step for the given user id.
     */
    suspend fun run(userId: Int)
}
