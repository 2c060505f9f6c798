/*
 * Lets a WorkManager worker act as a LifecycleOwner whose states follow its run. Construction
 * posts ON_CREATE. startWork posts ON_START, then ON_RESUME inside the coroutine before the
 * subclass's suspend doWork, then PAUSE, STOP and DESTROY after it. onStopped posts STOP and
 * DESTROY. Every event goes through the main executor, so events apply in posting order, and an
 * observer added with ON_CREATE clears the viewModelStore, which subclasses supply, on ON_DESTROY.
 */
package com.samsung.knox.securefolder.common.android.work

import android.content.Context
import androidx.concurrent.futures.SuspendToFutureAdapter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelStoreOwner
import androidx.work.ListenableWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

abstract class LifecycleWorker(
    appContext: Context,
    private val params: WorkerParameters
): ListenableWorker(appContext, params), LifecycleOwner, ViewModelStoreOwner {
    /**
     * Subclasses override this to pick a dispatcher. Leaving the DeprecatedDispatcher default
     * makes startWork use params.workerContext instead.
     */
    open val coroutineContext: CoroutineDispatcher = DeprecatedDispatcher
    private val lifecycleRegistry: LifecycleRegistry =
        LifecycleRegistry(this)
    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    init {
        handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
    }

    private fun clearViewModelStore() {
        viewModelStore.clear()
    }

    // Lifecycle changes are always applied on the main thread.
    private fun handleLifecycleEvent(event: Lifecycle.Event) {
        applicationContext.mainExecutor.execute {
            // Events arriving after the first ON_DESTROY are dropped. So when onStopped and the
            // finally block in startWork both post STOP and DESTROY, only the first pair to reach
            // DESTROYED takes effect.
            if (lifecycleRegistry.currentState == Lifecycle.State.DESTROYED) return@execute
            if (event == Lifecycle.Event.ON_CREATE) {
                // The observer is registered on the main thread before the registry moves to
                // CREATED, so it sees the later ON_DESTROY.
                lifecycleRegistry.addObserver(LifecycleEventObserver { _, event ->
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        clearViewModelStore()
                    }
                })
            }
            lifecycleRegistry.handleLifecycleEvent(event)
        }
    }

    /**
     * If WorkManager stops the work while doWork is still running, this posts DESTROY early and
     * clears the store before the coroutine ends.
     */
    final override fun onStopped() {
        handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    }

    abstract suspend fun doWork(): Result

    final override fun startWork(): ListenableFuture<Result> {
        handleLifecycleEvent(Lifecycle.Event.ON_START)
        // The local shadows the property. For example, an override of Dispatchers.IO runs doWork
        // on IO, while the untouched default falls back to the worker context from the parameters.
        var coroutineContext: CoroutineContext = this.coroutineContext
        if (coroutineContext == DeprecatedDispatcher) {
            coroutineContext = params.workerContext
        }
        // The worker is RESUMED while doWork runs and DESTROYED once it ends.
        return SuspendToFutureAdapter.launchFuture(coroutineContext + Job()) {
            try {
                handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
                doWork()
            } finally {
                // This also runs when doWork throws or is cancelled, so the teardown events and
                // the store clearing happen on every exit.
                handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            }
        }
    }

    /**
     * startWork compares against this object by identity as a marker. If used as an actual
     * dispatcher, it forwards all dispatching to Dispatchers.Default.
     */
    object DeprecatedDispatcher: CoroutineDispatcher() {
        private val dispatcher: CoroutineDispatcher = Dispatchers.Default

        override fun dispatch(context: CoroutineContext, block: Runnable) {
            dispatcher.dispatch(context, block)
        }

        override fun isDispatchNeeded(context: CoroutineContext): Boolean {
            return dispatcher.isDispatchNeeded(context)
        }
    }
}
