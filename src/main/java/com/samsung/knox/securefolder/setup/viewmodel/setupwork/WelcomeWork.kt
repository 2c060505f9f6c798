/*
 * Starts Secure Folder's WelcomeActivity through activityAction with an explicit component. It
 * logs the call first and adds no action, flags or extras.
 */
package com.samsung.knox.securefolder.setup.viewmodel.setupwork

import android.content.ComponentName
import android.content.Intent

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.setupwork.ActivityAction

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class WelcomeWork : KoinComponent {
    private val tag = javaClass.simpleName

    private val history by inject<History>(named("provisioningHistory"))

    fun execute(activityAction: ActivityAction) {
        history.d(tag, "execute()")
        val intent = Intent()
        intent.setComponent(
            ComponentName(
                "com.samsung.knox.securefolder",
                "com.samsung.knox.securefolder.setup.view.WelcomeActivity"
            )
        )
        // The current activity is left running, unlike StartSettingsWork, which finishes it after
        // launching.
        activityAction.actionStartActivity(intent)
    }
}
