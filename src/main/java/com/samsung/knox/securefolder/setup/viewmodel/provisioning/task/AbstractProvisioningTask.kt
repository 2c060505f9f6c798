/*
 * Base for provisioning steps run for a user id; its callback methods default to doing nothing, so
 * implementers override only the ones they need.
 */
package com.samsung.knox.securefolder.setup.viewmodel.provisioning.task

import org.koin.core.component.KoinComponent

abstract class AbstractProvisioningTask: KoinComponent {
    abstract fun run(userId: Int)

    interface Callback {
        fun onSuccess() {}
        fun onError() {}
        fun onSuccess(createdContainerId: Int) {}
    }
}
