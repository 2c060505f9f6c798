/*
 * Debounces search-box typing. Each text change cancels the pending coroutine and launches a new
 * one in the injected global scope on the "main" dispatcher; after 400 ms it calls the subclass's
 * performSearch and logs the query. Only the last query typed within the delay is searched. The
 * scope, dispatcher and logger are resolved through Koin on first use.
 */
package com.samsung.knox.launcher.search.view

import androidx.appcompat.widget.SearchView

import com.samsung.knox.common.debug.dump.History

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.named

abstract class DelayedOnQueryTextListener : SearchView.OnQueryTextListener, KoinComponent {
    private val history by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { get<History>(named("launcherHistory")) }
    private val tag: String = javaClass.simpleName

    private val coroutineScope by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { get<CoroutineScope>(named("global")) }
    private val coroutineDispatcher by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { get<CoroutineDispatcher>(
        named("main")
    ) }
    /**
     * Holds the single waiting search; each text change replaces it after cancelling the old one.
     */
    private var job: Job? =null

    abstract fun performSearch(query: String)

    fun cancelWaitingJob() {
        // performSearch does not suspend, so cancelling only stops a job still inside delay; a
        // started search runs to the end.
        job?.cancel(null)
    }

    override fun onQueryTextChange(query: String?): Boolean {
        // A null query returns false and leaves any waiting search running.
        query?: return false
        cancelWaitingJob()
        // Wait before searching so that fast typing triggers only the last search
        job = coroutineScope.launch(coroutineDispatcher) {
            delay(400)
            performSearch(query)
            history.d(tag, "onQueryTextChange working! query : $query")
        }
        return true
    }

    companion object
}
