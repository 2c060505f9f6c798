/*
 * Launches the intent fixed at construction whenever the action starts. The bundle passed in is
 * ignored.
 */
package com.samsung.knox.securefolder.settings.preference.event

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.samsung.knox.securefolder.common.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class StartActivityAction(private val intent: Intent) : EventAction, KoinComponent {
    private val tag = "StartActivityAction"
    private val history: History by inject(named("applicationHistory"))

    override fun start(context: Context, bundle: Bundle) {
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            history.e(tag, "ActivityNotFoundException : message[${e.message}]")
        }
    }
}
