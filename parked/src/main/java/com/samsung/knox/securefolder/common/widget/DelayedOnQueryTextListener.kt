/*
 * Debounces search text changes. Each change cancels the pending job and launches a coroutine in
 * the injected global scope on the main dispatcher. That coroutine waits 400 ms, calls the
 * subclass's performSearch and logs the query to history. In a burst of changes less than 400 ms
 * apart, only the last query is searched.
 */
package com.samsung.knox.securefolder.common.widget

import android.widget.SearchView
import com.samsung.knox.securefolder.debug.dump.History
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

abstract class DelayedOnQueryTextListener : SearchView.OnQueryTextListener, KoinComponent {

    /**
     * Holds the single pending search; it is replaced on every non-null change.
     */
    private var job: Job? = null
    private val history: History by inject(named("applicationHistory"))

    private val tag = this.javaClass.simpleName

    private val coroutineScope by inject<CoroutineScope>(named("global"))
    private val coroutineDispatcher by inject<CoroutineDispatcher>(named("main"))

    abstract fun performSearch(query: String)

    override fun onQueryTextChange(query: String?): Boolean {

        // A null query returns false and leaves any pending search running.
        query ?: return false

        // Cancelling before relaunching means that typing "a" then "ab" within 400 ms searches
        // only "ab".
        cancelWaitingJob()

        job = coroutineScope.launch(
            coroutineDispatcher
        ) {
            delay(400L)
            performSearch(query)
            history.d(tag, "onQueryTextChange working! query : $query")
        }
        return true
    }

    /**
     * This does nothing when no job exists or the job has already finished.
     */
    fun cancelWaitingJob() {
        job?.cancel()
    }

    /**
     * Returning false lets the search view carry out its default submit action.
     */
    override fun onQueryTextSubmit(query: String?): Boolean {
        return false
    }
}
