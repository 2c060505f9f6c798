/*
 * Handles SA logging requests that arrive through ContentProvider.call() by choosing an action
 * from the method string. call() starts a coroutine on the injected scope and returns an empty
 * Bundle at once, so the caller never learns whether the request worked. updateLog runs on the
 * default dispatcher and does one of three things: it passes the bundle to one of the writer's
 * insert methods, stops status logging through the configurator, or records an error in history
 * for an unknown name. Creating the object enables SA logging before any call is served.
 */
package com.samsung.knox.securefolder.common.salogging

import android.os.Bundle
import com.samsung.knox.securefolder.common.coroutine.DispatcherProvider
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.provider.callhelper.ContentProviderCallMethod
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * A class that implements [ContentProviderCallMethod] interface
 * for SA Logging related ContentProvider.call() operations.
 */
class SALoggingMethod : ContentProviderCallMethod, KoinComponent {
    private val tag = "SALoggingMethod"

    private val history: History by inject(named("applicationHistory"))
    private val coroutineScope: CoroutineScope by inject()
    private val dispatcherProvider : DispatcherProvider by inject()
    private val saLoggingConfigurator: SALoggingConfigurator by inject()
    private val saLoggingWriter: SALogWriter by inject()

    /**
     * Using the configurator here makes Koin resolve it while this object is being constructed.
     */
    init {
        saLoggingConfigurator.enableSALogging()
    }

    override fun call(arg: String, bundle: Bundle): Bundle {
        // Nothing waits for this coroutine, so errors inside updateLog never reach the caller.
        coroutineScope.launch { updateLog(arg, bundle) }
        return Bundle()
    }

    /**
     * The result of the chosen branch is returned, but call() ignores it.
     */
    private suspend fun updateLog(method: String, bundle: Bundle): Any? {
        return withContext(dispatcherProvider.default) {
            // Matching is exact and case-sensitive, so "Event log" goes to the else branch.
            when (method) {
                "screen log" -> {
                    saLoggingWriter.insertScreenLog(bundle)
                }

                "event log" -> {
                    saLoggingWriter.insertEventLog(bundle)
                }

                "status log" -> {
                    saLoggingWriter.insertStatusLog(bundle)
                }

                "event log_with_custom_dimension" -> {
                    saLoggingWriter.insertEventLogWithCustomDimension(bundle)
                }

                "remove container" -> {
                    saLoggingConfigurator.stopStatusLogging()
                }

                else -> history.e(tag, "call() : Invalid request for SA Logging")
            }
        }
    }
}
