/*
 * An event action whose only work is writing one info line to the application history, tagged with
 * the caller and message given at construction.
 */
package com.samsung.knox.securefolder.settings.preference.event

import android.content.Context
import android.os.Bundle
import com.samsung.knox.securefolder.common.debug.dump.History
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class EmptyEventAction(
    private val caller: String,
    private val message: String,
) : EventAction {
    private val tag = "EmptyEventAction"
    /**
     * Injection works here because EventAction extends KoinComponent.
     */
    private val history: History by inject(named("applicationHistory"))

    override fun start(context: Context, bundle: Bundle) {
        history.i(tag, "[${caller}] : $message")
    }
}
