/*
 * An event action that launches a fixed intent from the given context and ignores the bundle. If
 * the target activity is missing, the error is logged to the application history instead of
 * thrown.
 */
package com.samsung.knox.settings.common.preference.event

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.samsung.knox.common.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class StartActivityAction(private val intent: Intent) : EventAction, KoinComponent {

    private val tag = "StartActivityAction"

    private val history: History by inject(named("applicationHistory"))

    override fun start(context: Context, bundle: Bundle) {
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException){
            history.i(tag, "ActivityNotFoundException : message[${e.message}]")
        }
    }
}
