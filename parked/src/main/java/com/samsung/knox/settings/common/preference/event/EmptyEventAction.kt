/*
 * An event action that only logs: start ignores the context and bundle and writes the caller and
 * message to the application history.
 */
package com.samsung.knox.settings.common.preference.event

import android.content.Context
import android.os.Bundle
import com.samsung.knox.common.debug.dump.History
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class EmptyEventAction(
    private val caller: String,
    private val message: String,
) : EventAction {

    private val tag = "EmptyEventAction"

    /**
     * Koin resolves this lazily, which works because EventAction extends KoinComponent.
     */
    private val history: History by inject(named("applicationHistory"))

    override fun start(context: Context, bundle: Bundle) {
        history.i(tag, "[$caller] : $message")
    }
}
