/*
 * Runs a suspending doWork for WorkManager through the future-based startWork and gives the worker
 * its own lifecycle. Events are posted to the main executor and applied in order to one
 * LifecycleRegistry: ON_CREATE at construction, ON_START and ON_RESUME as work begins, then
 * ON_PAUSE, ON_STOP and ON_DESTROY when doWork ends or the worker is stopped. Reaching ON_DESTROY
 * clears the ViewModelStore that the subclass supplies.
 */
package com.samsung.knox.common.android.work

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelStoreOwner
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.samsung.knox.common.android.work.ListenableFuture
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

abstract class LifecycleWorker(appContext: Context, private val params: WorkerParameters) :
    ListenableWorker(appContext, params), LifecycleOwner, ViewModelStoreOwner {

    /**
     * Overriding this picks the dispatcher for doWork; if it is left as the DeprecatedDispatcher
     * marker, startWork uses params.workerContext instead.
     */
    open val coroutineContext: CoroutineDispatcher = DeprecatedDispatcher
    private val lifecycleRegistry = LifecycleRegistry(this)

    init {
        handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
    }

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    private fun clearViewModelStore() {
        viewModelStore.clear()
    }

    private fun handleLifecycleEvent(event: Lifecycle.Event) {
        applicationContext.mainExecutor.execute { dispatchLifecycleEvent(event, this) }
    }

    abstract suspend fun doWork(): Result

    final override fun onStopped() {
        // If startWork's finally block also posts ON_STOP and ON_DESTROY, the repeats are dropped
        // once the registry is DESTROYED.
        handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    }

    final override fun startWork(): ListenableFuture<Result> {
        handleLifecycleEvent(Lifecycle.Event.ON_START)
        val context =
            if (coroutineContext != DeprecatedDispatcher) coroutineContext else params.workerContext

        // The fresh Job is what gets cancelled when the returned future is cancelled; the finally
        // block posts the closing events whether doWork returns, throws or is cancelled.
        return launchFuture(context = context + Job()) {
            try {
                handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
                doWork()
            } finally {
                handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            }
        }
    }

    companion object {
        private fun onLifecycleEvent(
            worker: LifecycleWorker,
            event: Lifecycle.Event
        ) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                worker.clearViewModelStore()
            }
        }

        // Runs on the main thread; the store is cleared once the lifecycle reaches ON_DESTROY
        private fun dispatchLifecycleEvent(event: Lifecycle.Event, worker: LifecycleWorker) {
            // Ignoring every event after DESTROYED keeps duplicate closing events away from the
            // registry, so the store is cleared only once.
            if (worker.lifecycleRegistry.currentState == Lifecycle.State.DESTROYED) return
            if (event == Lifecycle.Event.ON_CREATE) {
                // The observer is attached together with ON_CREATE, the first event posted, so it
                // sees every later transition.
                worker.lifecycleRegistry.addObserver(
                    LifecycleEventObserver { _, lifecycleEvent -> onLifecycleEvent(worker, lifecycleEvent) }
                )
            }
            worker.lifecycleRegistry.handleLifecycleEvent(event)
        }
    }

    /**
     * Marker default for coroutineContext; if it is actually used for dispatch, it forwards to
     * Dispatchers.Default.
     */
    object DeprecatedDispatcher : CoroutineDispatcher() {
        private val dispatcher: CoroutineDispatcher = Dispatchers.Default

        override fun dispatch(context: CoroutineContext, block: Runnable) {
            dispatcher.dispatch(context, block)
        }

        override fun isDispatchNeeded(context: CoroutineContext): Boolean {
            return dispatcher.isDispatchNeeded(context)
        }
    }
}
