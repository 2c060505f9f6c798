/*
 * Enables the app's receivers for the given user on the IO dispatcher and then reports success to
 * the callback, passing this task rather than a profile id. If enableAppReceivers throws, the
 * callback is skipped and the exception propagates out of run.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel.provisioning.task

import com.samsung.knox.securefolder.common.coroutine.DispatcherProvider
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.ReceiverComponentHelper
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

class EnableReceiversTask(
    private val callback: ProvisioningTaskCallback,
) : ProvisioningTask, KoinComponent {
    private val tag = EnableReceiversTask::class.java.simpleName

    private val history: History by lazy { getKoin().get(qualifier = named("provisioningHistory")) }
    private val receiverUtil: ReceiverComponentHelper by lazy { getKoin().get() }
    private val dispatcherProvider: DispatcherProvider by lazy { getKoin().get() }

    override suspend fun run(userId: Int) {
        withContext(dispatcherProvider.io) {
            history.d(tag, "run()")
            receiverUtil.enableAppReceivers(userId)
            callback.onSuccess(this@EnableReceiversTask)
        }
    }
}
