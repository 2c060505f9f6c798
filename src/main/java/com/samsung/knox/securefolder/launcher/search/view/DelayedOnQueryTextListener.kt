/*
 * Debounces SearchView text changes. Each change cancels the pending coroutine and launches a new
 * one on the injected global scope and main dispatcher. That coroutine waits 400 ms, then calls
 * the subclass's performSearch and logs to history.
 */
package com.samsung.knox.securefolder.launcher.search.view

import androidx.appcompat.widget.SearchView
import com.samsung.knox.securefolder.common.debug.dump.History
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

abstract class DelayedOnQueryTextListener : SearchView.OnQueryTextListener, KoinComponent {

    private val history: History by inject(named("launcherHistory"))

    private val tag = this.javaClass.simpleName

    /**
     * Holds the single pending delayed search and is replaced on every non-null query change.
     */
    private var job: Job? = null

    private val coroutineScope: CoroutineScope by inject(named("global"))
    private val coroutineDispatcher: CoroutineDispatcher by inject(named("main"))

    fun cancelWaitingJob() {
        job?.cancel()
    }


    override fun onQueryTextChange(query: String?): Boolean {
        // A null query is not handled, and returning false lets SearchView perform its default
        // action.
        query ?: return false

        cancelWaitingJob()

        // Debounce: search only after the query has been stable for a moment
        job = coroutineScope.launch(coroutineDispatcher) {
            // Typing "a" then "ab" within 400 ms cancels the first job, so performSearch runs
            // once, with "ab".
            delay(400)
            performSearch(query)

            history.d(tag, "onQueryTextChange working! query : $query")
        }

        return true
    }

    abstract fun performSearch(query: String)

    companion object
}
