/*
 * Provides a Koin-aware base for lifecycle-bound workers. Each subclass gets a log tag named after
 * its own class, a lazily injected history logger, and a helper that resolves view models into the
 * worker's viewModelStore.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.worker

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.work.WorkerParameters
import com.samsung.knox.securefolder.common.android.work.LifecycleWorker
import com.samsung.knox.securefolder.common.debug.dump.History
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import org.koin.viewmodel.lazyResolveViewModel

abstract class LifecycleWorkerBase(context: Context, params: WorkerParameters)
    : LifecycleWorker(context, params), KoinComponent {
    /**
     * Read from the runtime class, so each subclass logs under its own simple name rather than
     * this base's.
     */
    val tag: String = this::class.java.simpleName
    /**
     * Injected lazily under the "remoteContentHistory" qualifier, the same one
     * RemoteContentProvider uses, so workers and the provider resolve the same Koin definition.
     */
    val history: History by inject(named("remoteContentHistory"))

    /**
     * A view model made by Koin on first use and kept in this worker's viewModelStore.
     */
    @OptIn(KoinInternalApi::class)
    inline fun <reified T : ViewModel> lazyViewModel(): Lazy<T> =
        lazyResolveViewModel(T::class, { viewModelStore }, extras = { CreationExtras.Empty }, scope = getKoin().scopeRegistry.rootScope)
}
