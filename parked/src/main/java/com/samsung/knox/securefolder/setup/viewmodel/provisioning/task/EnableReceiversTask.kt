/*
 * Provisioning step that enables app receivers for the given user through a new ReceiverUtil and
 * then reports success. Nothing is caught, so if the util call throws, onSuccess is never reached.
 */
package com.samsung.knox.securefolder.setup.viewmodel.provisioning.task

import com.samsung.knox.securefolder.common.util.ReceiverUtil
import com.samsung.knox.securefolder.common.wrapper.knox.SfwContainerCreationParams
import com.samsung.knox.securefolder.debug.dump.History
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class EnableReceiversTask(
    val creationParams: SfwContainerCreationParams,
    val callback: Callback
) : AbstractProvisioningTask() {

    private val tag = javaClass.simpleName
    /**
     * Koin resolves the History bound under the provisioningHistory qualifier lazily, on first use
     * in run.
     */
    private val history: History by inject(named("provisioningHistory"))

    override fun run(userId: Int) {
        history.d(tag, "run()")
        ReceiverUtil().enableAppReceivers(userId)
        callback.onSuccess()
    }
}
