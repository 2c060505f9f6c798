/*
 * Opens the floating permissions activity in response to a settings preference event. start logs
 * the call, builds the intent through createIntent, and launches it with the given context. The
 * bundle is never read. Any exception from the launch is caught and logged, so start returns
 * normally.
 */
package com.samsung.knox.securefolder.settings.preference.action

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.settings.preference.event.EventAction
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class PermissionsPreferenceAction : EventAction, KoinComponent {

    private val tag: String = "PermissionsPreferenceAction"

    private val history: History by inject(named("applicationHistory"))

    private fun createIntent() : Intent {
        // The Intent is obtained from the Koin container, not constructed here. Its target
        // component is then set explicitly by package and class name.
        val intent: Intent = get()
        intent.setClassName(
            "com.samsung.knox.securefolder",
            "com.samsung.knox.securefolder.provisioning.view.FloatingPermissionsActivity"
        )

        return intent
    }

    /* Start - createIntent() 에서 설정한 Intent 를 이용하여 액티비티를 실행시킨다. */
    override fun start(context: Context, bundle: Bundle) {
        history.i(tag, "Start")

        // Catching Exception also covers ActivityNotFoundException when the named component cannot
        // be resolved.
        try {
            context.startActivity(createIntent())
        } catch (e : Exception) {
            history.e(tag, "start() - occur exception[" + e.message + "]")
        }
    }
}
