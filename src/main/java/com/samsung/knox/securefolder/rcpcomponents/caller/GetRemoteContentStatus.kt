/*
 * Answers a content-provider call with the current file-operation status. `call` ignores its `arg`
 * and `bundle`. It reads the status from the shared `FileOperationServiceStatus`, logs it to the
 * application history, and returns a `Bundle` holding the status's integer value under
 * "EXTRA_VALUE".
 */
package com.samsung.knox.securefolder.rcpcomponents.caller

import android.os.Bundle
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.provider.callhelper.ContentProviderCallMethod
import com.samsung.knox.securefolder.rcpcomponents.model.FileOperationServiceStatus
import com.samsung.knox.securefolder.rcpcomponents.model.FileOperationStatus
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

class GetRemoteContentStatus : ContentProviderCallMethod, KoinComponent {
    private val tag = "GetRemoteContentStatus"
    private val history by lazy { getKoin().get<History>(named("applicationHistory")) }
    /**
     * Both dependencies are resolved lazily on the first `call`, so Koin must be started before
     * any call arrives.
     */
    private val fileOperationServiceStatus by lazy { getKoin().get<FileOperationServiceStatus>() }

    private fun createResultBundle(status: FileOperationStatus): Bundle {
        val bundle = getKoin().get<Bundle>()
        bundle.putInt("EXTRA_VALUE", status.value)
        return bundle
    }

    override fun call(arg: String, bundle: Bundle): Bundle {
        val status = fileOperationServiceStatus.fileOperationStatus
        history.i(tag, "call() - FileOperationStatus[${status}]")

        return createResultBundle(status)
    }
}
