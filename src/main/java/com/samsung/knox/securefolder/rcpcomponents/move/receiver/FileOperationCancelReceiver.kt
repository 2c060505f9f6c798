/*
 * Broadcast receiver that cancels a running file operation. On receipt it reads sessionId from the
 * intent extras and passes it to a FileOperationWorkerViewModel. That view model is resolved
 * through Koin's root scope and held in the ViewModelStore given to the constructor.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.receiver

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.samsung.knox.securefolder.common.receivers.AbstractBackgroundBroadcastReceiver
import com.samsung.knox.securefolder.rcpcomponents.move.viewmodel.FileOperationWorkerViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.viewmodel.lazyResolveViewModel

class FileOperationCancelReceiver(private val model: ViewModelStore) : AbstractBackgroundBroadcastReceiver(
    "remoteContentHistory"), ViewModelStoreOwner {
    override val viewModelStore: ViewModelStore = model

    /**
     * Lazy, so the view model is created in, or reused from, the given store on the first
     * broadcast.
     */
    @OptIn(KoinInternalApi::class)
    private val fileOperationViewModel: FileOperationWorkerViewModel by lazyResolveViewModel(
        FileOperationWorkerViewModel::class, { viewModelStore }, extras = { CreationExtras.Empty }, scope = getKoin().scopeRegistry.rootScope)

    private fun cancelOperation(intent: Intent) {
        // Missing extras give 0L, and getLong also returns 0 when the key is absent.
        val sessionId = intent.extras?.getLong("sessionId") ?: 0L

        fileOperationViewModel.cancelOperation(sessionId)
    }

    override suspend fun onReceiveInternalTask(context: Context, intent: Intent) {
        cancelOperation(intent)
    }
}
