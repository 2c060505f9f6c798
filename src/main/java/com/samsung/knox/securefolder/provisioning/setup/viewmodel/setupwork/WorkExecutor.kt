/*
 * Common contract for setup steps that start activities through an ActivityAction.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel.setupwork

interface WorkExecutor {
    fun execute(activityAction: ActivityAction)
}
