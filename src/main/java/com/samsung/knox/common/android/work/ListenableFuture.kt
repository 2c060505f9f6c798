package com.samsung.knox.common.android.work

import androidx.work.DirectExecutor
import com.google.common.util.concurrent.ListenableFuture
import androidx.concurrent.futures.CallbackToFutureAdapter
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

// Runs block in a new coroutine and exposes its result as a ListenableFuture;
// cancelling the future cancels the Job of context, if there is one
fun <T> launchFuture(
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> T
): ListenableFuture<T> = CallbackToFutureAdapter.getFuture { completer ->
    launchFutureWithCompleter(context, start, block, completer)
}

private fun <T> launchFutureWithCompleter(
    context: CoroutineContext,
    start: CoroutineStart,
    block: suspend CoroutineScope.() -> T,
    completer: CallbackToFutureAdapter.Completer<T>
): Job {
    // Null when context has no Job; the cancellation listener then does nothing.
    val job = context[Job]
    completer.addCancellationListener(
        { job?.cancel() },
        // Cancelling the job is quick and nonblocking, so it can run on the calling thread
        DirectExecutor.INSTANCE
    )
    // The launched coroutine is a child of that Job, so cancelling it cancels block.
    return CoroutineScope(context).launch(start = start) {
        try {
            completer.set(block())
        } catch (e: CancellationException) {
            completer.setCancelled()
        } catch (e: Throwable) {
            completer.setException(e)
        }
    }
}
